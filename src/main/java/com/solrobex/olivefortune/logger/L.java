package com.solrobex.olivefortune.logger;

import android.util.Log;

/**
 * Logs under one tag. A format with arguments is formatted; a message without placeholders is
 * joined with its arguments, so L.w(tag, message) keeps both parts.
 */
public final class L {
    private static final String TAG = "olivefortune";

    private L() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format.contains("%")) {
            return String.format(format, args);
        }
        StringBuilder sb = new StringBuilder(format);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
