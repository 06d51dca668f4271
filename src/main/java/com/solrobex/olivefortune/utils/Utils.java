package com.solrobex.olivefortune.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: text fallbacks, dp/px conversion, the slide animation of
 * panels, toasts and HTML tag stripping.
 */
public final class Utils {

    /** Duration of the panel slide in startAnimator and stopAnimator. */
    private static final long ANIMATOR_DURATION = 300L;

    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    private Utils() {
    }

    /**
     * Returns fallback when text is null or empty, otherwise text.
     */
    public static String ifEmpty(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts pixels to dp, rounded to the nearest dp.
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Shows the view and slides it up into place from distance pixels below.
     */
    public static void startAnimator(final View view, int distance) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, distance, 0f);
        animator.setDuration(ANIMATOR_DURATION);
        // Cancels a close animation still running on the same view.
        animator.setAutoCancel(true);
        animator.start();
    }

    /**
     * Slides the view down by distance pixels, the reverse of startAnimator, then hides it and
     * resets its translation. The view is not hidden if a new animation cancels this one.
     */
    public static void stopAnimator(final View view, int distance) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                view.getTranslationY(), distance);
        animator.setDuration(ANIMATOR_DURATION);
        animator.setAutoCancel(true);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                }
            }
        });
        animator.start();
    }

    /**
     * Shows a short toast; does nothing when the context is null (e.g. a detached fragment).
     */
    public static void showToastUtils(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes HTML tags and turns &amp;nbsp; into spaces. Null gives an empty string.
     */
    public static String removeHtmlTag(String html) {
        if (html == null) {
            return "";
        }
        return HTML_TAG.matcher(html).replaceAll("").replace("&nbsp;", " ");
    }
}
