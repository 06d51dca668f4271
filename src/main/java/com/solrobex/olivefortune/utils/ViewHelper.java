package com.solrobex.olivefortune.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Applies changes to child views of a wrapped view, found by id. Each setter is a no-op when the id
 * is not found.
 */
public class ViewHelper {

    private final View mView;

    private ViewHelper(View view) {
        mView = view;
    }

    public static ViewHelper create(View view) {
        return new ViewHelper(view);
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = mView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHelper setText(int viewId, CharSequence text) {
        View view = mView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * Shows the view when visible is true, otherwise sets it GONE.
     */
    public ViewHelper setVisible(int viewId, boolean visible) {
        View view = mView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
