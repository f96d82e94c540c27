/*
 * Wraps android.util.Log under a static switch. The log overloads write debug output only while
 * logEnabled is true; warn and error always write.
 */
package com.belrelor.sdk;

import android.util.Log;

/**
 * SDK 日志；普通日志只在 logEnabled 时输出
 */
public class SdkLogger {
    /**
     * Off by default. Each call reads it at that moment, so it must be set before the calls whose
     * output is wanted.
     */
    public static boolean logEnabled = false;

    public static void log(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
