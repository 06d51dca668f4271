package com.solrobex.olivefortune.utils;

import android.content.Context;

/**
 * Density conversion.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
