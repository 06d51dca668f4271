/*
 * A ViewPager whose paging by swipe is turned off by a flag that starts true: while it is set,
 * both the intercept and the touch handler return false, so the pager neither takes gestures from
 * its pages nor consumes drags itself.
 */
package com.solrobex.olivefortune.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拒绝滚动ViewPager
 *
 */
public class DenyScrollViewPager extends ViewPager {

    private boolean mDenyScroll = true; // 是否拒绝滚动

    public DenyScrollViewPager(Context context) {
        super(context);
    }

    public DenyScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不滚动时此处返回false
        return mDenyScroll ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不滚动时此处返回false
        return mDenyScroll ? false : super.onInterceptTouchEvent(ev);
    }
}
