/*
 * A custom title bar that inflates a toolbar layout into itself, wires that layout's back button
 * to this view, and applies a title and back-button visibility from XML attributes. Back-button
 * clicks are relayed to whatever listener was passed to setOnClickListener, so callers receive the
 * back button as the clicked view rather than the toolbar.
 */
package com.solrobex.olivefortune.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.utils.ViewHelper;

public class MyToolbar extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mContainer;

    private ViewHelper mHelper;

    private View.OnClickListener onClickListener;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // This must run after initView, because setTitle and setEnabledDisplayBackButton go
        // through mHelper, which initView creates; the back button is shown unless the attribute
        // says otherwise.
        initAttrs(getContext().obtainStyledAttributes(attrs, R.styleable.MyToolbar));
    }

    private void initAttrs(TypedArray typedArray) {
        if (typedArray != null) {
            String title = typedArray.getString(0);
            boolean enabledBack = typedArray.getBoolean(1, true);
            setTitle(title);
            setEnabledDisplayBackButton(enabledBack);
            typedArray.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        mContainer = (RelativeLayout) View.inflate(getContext(), R.layout.widget_toolbar, null);
        mHelper = ViewHelper.create(mContainer);
        mHelper.setOnClickListener(R.id.btn_back, this);

        addView(mContainer);
        setId(R.id.toolbar);
    }

    public void setTitle(String title) {
        mHelper.setText(R.id.title_text, title);
    }

    public void setTitle(int resId) {
        mHelper.setText(R.id.title_text, getContext().getString(resId));
    }

    public void setEnabledDisplayBackButton(boolean enabled) {
        mHelper.setVisible(R.id.btn_back, enabled);
    }

    /**
     * This only stores the listener and never hands it to the superclass, so taps on the toolbar
     * body do nothing; the stored listener fires only from the back button, via onClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
