/*
 * Looks up the default Display through the WindowManager system service, as a static helper on a
 * class that cannot be instantiated.
 */
package com.solrobex.olivefortune.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Window and display lookups.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static Display getDefaultDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
}
