/*
 * Wires IntelligenceActivity's bound fields and click handlers to views found in the source. bind
 * runs the parent binder first, then looks up each required view, casts it into its field, and
 * attaches DebouncingOnClickListener wrappers that forward clicks to the activity. unbind calls
 * the parent's unbind and then nulls the six view fields this class set.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

public class IntelligenceActivity$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.asset.IntelligenceActivity> extends com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    target.reportnumber = finder.castView(finder.findRequiredView(source, R.id.reportnumber, "field 'reportnumber'"), R.id.reportnumber, "field 'reportnumber'");
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    target.networkrefresh = finder.castView(finder.findRequiredView(source, R.id.networkrefresh, "field 'networkrefresh'"), R.id.networkrefresh, "field 'networkrefresh'");
    target.title_text_centent = finder.castView(finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'"), R.id.title_text_centent, "field 'title_text_centent'");
    // iv_phone_call is both a bound field and a click source for onClick, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.iv_phone_call, "field 'iv_phone_call' and method 'onClick'");
    target.iv_phone_call = finder.castView(view, R.id.iv_phone_call, "field 'iv_phone_call'");
    // The debouncing wrapper ignores further clicks until it re-enables itself on the main thread,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_call_phone = finder.castView(finder.findRequiredView(source, R.id.rl_call_phone, "field 'rl_call_phone'"), R.id.rl_call_phone, "field 'rl_call_phone'");
    // The refresh button has no field, only a listener, and calls btn_refresh with no arguments.
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'btn_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_refresh();
      }
    });
    // The back, submit and cancel buttons all route to the same onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.reportnumber = null;
    target.webview = null;
    target.networkrefresh = null;
    target.title_text_centent = null;
    target.iv_phone_call = null;
    target.rl_call_phone = null;
  }
}
