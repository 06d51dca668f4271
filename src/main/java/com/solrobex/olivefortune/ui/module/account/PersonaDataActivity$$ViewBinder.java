/*
 * Binds the persona-data screen's views to its activity: after the base binder runs, it stores the
 * mobile TextView, routes six buttons' clicks to the activity's single onClick, and collects four
 * choice buttons into mBtns in a fixed order, while unbind clears the two stored fields.
 */
package com.solrobex.olivefortune.ui.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class PersonaDataActivity$$ViewBinder<T extends PersonaDataActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lets the base binder handle inherited fields before this class's own lookups.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mTxtMobile'");
        target.mTxtMobile = (TextView) finder.castView(view, R.id.txt_mobile, "field 'mTxtMobile'");
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        // Every listener forwards to the same target.onClick, which tells the buttons apart by
        // view id; the debouncing wrapper drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_mobile, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_age, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_marriage, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_children, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_experience, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This order is the contract for PersonaDataActivity, which reads index 0 as age, 1 as
        // marriage, 2 as children and 3 as experience; reordering these lines changes which button
        // each popup and submitted field maps to.
        target.mBtns = ButterKnife.Finder.listOf(
                (Button) finder.findRequiredView(source, R.id.btn_age, "field 'mBtns'"),
                (Button) finder.findRequiredView(source, R.id.btn_marriage, "field 'mBtns'"),
                (Button) finder.findRequiredView(source, R.id.btn_children, "field 'mBtns'"),
                (Button) finder.findRequiredView(source, R.id.btn_experience, "field 'mBtns'")
        );
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.mTxtMobile = null;
        target.mBtns = null;
    }
}
