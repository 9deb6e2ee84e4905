/*
 * Every method logs under one tag through android.util.Log. The gated methods check isLogDebug on
 * each call, so they print nothing until AppParamsHelper.init has read logDebug as true.
 */
package com.zenvovel.asdk.core.log;

import android.util.Log;

import com.zenvovel.asdk.core.config.AppParamsHelper;

/**
 * SDK log: d, i and e print only when logDebug is on; printI and printE always print.
 */
public class LogUtils {
    private static final String TAG = "ASDK";

    public static void d(String msg) {
        if (AppParamsHelper.getInstance().isLogDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable throwable) {
        if (AppParamsHelper.getInstance().isLogDebug()) {
            Log.d(TAG, msg, throwable);
        }
    }

    public static void i(String msg) {
        if (AppParamsHelper.getInstance().isLogDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (AppParamsHelper.getInstance().isLogDebug()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Used for messages that must show in release builds too, such as tracker load results.
     */
    public static void printI(String msg) {
        Log.i(TAG, msg);
    }

    public static void printE(String msg) {
        Log.e(TAG, msg);
    }
}
