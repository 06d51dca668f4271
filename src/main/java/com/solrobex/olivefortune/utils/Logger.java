package com.solrobex.olivefortune.utils;

import android.util.Log;

/**
 * Info-level logging that accepts a null message (e.g. Throwable.getMessage()).
 */
public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
