/*
 * Holds the app's custom permission name as a string constant.
 */
package io.dcloud.H5F6F308A;

/**
 * 自动生成的权限常量类。
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "io.dcloud.H5F6F308A.permission.JPUSH_MESSAGE";
    }
}
