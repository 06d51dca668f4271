package com.solrobex.olivefortune.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that keeps RadioButtons mutually exclusive wherever they sit among its
 * descendants, unlike RadioGroup, which only handles direct children. Buttons are picked up when
 * the subtree holding them is added to this group.
 */
public class MyRadioGroup extends LinearLayout {

    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && !mProtectFromCheckedChange) {
                        uncheckOthers(MyRadioGroup.this, buttonView);
                    }
                }
            };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every addView variant ends here, so this hooks all RadioButtons in the added subtree.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        RadioButton checked = hookRadioButtons(child);
        if (checked != null) {
            uncheckOthers(this, checked);
        }
    }

    /**
     * Sets the shared listener on each RadioButton under view and returns the last checked one.
     */
    private RadioButton hookRadioButtons(View view) {
        RadioButton checked = null;
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mCheckedListener);
            if (button.isChecked()) {
                checked = button;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = hookRadioButtons(group.getChildAt(i));
                if (found != null) {
                    checked = found;
                }
            }
        }
        return checked;
    }

    private void uncheckOthers(View view, CompoundButton keep) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button != keep && button.isChecked()) {
                mProtectFromCheckedChange = true;
                button.setChecked(false);
                mProtectFromCheckedChange = false;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), keep);
            }
        }
    }
}
