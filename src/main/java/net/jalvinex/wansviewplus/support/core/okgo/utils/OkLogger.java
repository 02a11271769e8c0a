/*
 * Writes a throwable's stack trace as a warning under the OkGo tag, ignoring null.
 */
package net.jalvinex.wansviewplus.support.core.okgo.utils;

import android.util.Log;

/**
 * Logging of the request layer.
 */
public class OkLogger {
    private static final String TAG = "OkGo";

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w(TAG, Log.getStackTraceString(t));
        }
    }
}
