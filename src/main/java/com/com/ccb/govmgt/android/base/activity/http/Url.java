/*
 * Fixed server address constants: one websocket endpoint and three HTTP bases. Only wsurl is
 * final; the others can be reassigned at runtime.
 */
package com.com.ccb.govmgt.android.base.activity.http;

public class Url {

    public static final String wsurl = "ws://app.server.example/logoutMessage";

    public static String URL_BANNER ="http://app.server.example/uploadDir";
    public static String URL_IMAG="http://app.server.example/download/";
    public static String URL_Z="http://app.server.example/";
}
