package com.solrobex.olivefortune.ui.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter. Subclasses supply getView (which may build rows through ViewHolder) and
 * convert.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private final Context mContext;
    private final List<T> mItems = new ArrayList<T>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all items with a copy of items (null clears them) and notifies the list.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Fills the row held by holder with item.
     */
    protected abstract void convert(ViewHolder holder, int position, T item);
}
