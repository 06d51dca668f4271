package com.solrobex.olivefortune.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * PagerAdapter that keeps destroyed page views and hands them back to getView as convertView,
 * like a ListView adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final Deque<View> mRecycledViews = new ArrayDeque<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycledViews.poll();
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the page view for position, reusing convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
