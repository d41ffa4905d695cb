/*
 * Sends error and debug messages to logcat under one fixed tag; a null message prints as "null".
 */
package com.com.ccb.govmgt.android.base.activity.http;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "H5F6F308A";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
