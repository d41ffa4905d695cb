/*
 * Keeps the logged-in user's id in one static field that the whole app shares.
 */
package io.dcloud.H5F6F308A;

public class AppData {
    public static String user_id;       //当前登录用户id
}
