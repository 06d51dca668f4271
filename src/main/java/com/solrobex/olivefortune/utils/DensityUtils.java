package com.solrobex.olivefortune.utils;

import android.content.Context;

/**
 * Density conversion.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Converts dp to pixels, as Utils.dip2px does.
     */
    public static int dp2px(Context context, int dpValue) {
        return Utils.dip2px(context, dpValue);
    }
}
