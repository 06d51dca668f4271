/*
 * Wires the AccountAssetAllocation screen's views and click handlers through ButterKnife. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target, then
 * attaches debounced click listeners that call the screen's handler methods. The superclass binder
 * runs first so BaseActivity's own views are bound as well, and unbind clears the same field set
 * after the superclass does. bind must run before any of these fields is read, and after unbind
 * they are null again.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

public class AccountAssetAllocation$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.asset.AccountAssetAllocation> extends com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted description when an id is absent, so
   * every id listed here must exist in the inflated view tree or binding stops at the first
   * missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_product_number_result, "field 'account_product_number_result'");
    target.account_product_number_result = finder.castView(view, R.id.account_product_number_result, "field 'account_product_number_result'");
    view = finder.findRequiredView(source, R.id.account_product_number_result2, "field 'account_product_number_result2'");
    target.account_product_number_result2 = finder.castView(view, R.id.account_product_number_result2, "field 'account_product_number_result2'");
    view = finder.findRequiredView(source, R.id.account_product_number_result3, "field 'account_product_number_result3'");
    target.account_product_number_result3 = finder.castView(view, R.id.account_product_number_result3, "field 'account_product_number_result3'");
    view = finder.findRequiredView(source, R.id.account_asset_tv04_result, "field 'account_asset_tv04_result'");
    target.account_asset_tv04_result = finder.castView(view, R.id.account_asset_tv04_result, "field 'account_asset_tv04_result'");
    view = finder.findRequiredView(source, R.id.rl_reportnumber, "field 'rl_reportnumber'");
    target.rl_reportnumber = finder.castView(view, R.id.rl_reportnumber, "field 'rl_reportnumber'");
    view = finder.findRequiredView(source, R.id.reportnumber, "field 'reportnumber'");
    target.reportnumber = finder.castView(view, R.id.reportnumber, "field 'reportnumber'");
    view = finder.findRequiredView(source, R.id.webview_onclick, "field 'webview_onclick'");
    target.webview_onclick = finder.castView(view, R.id.webview_onclick, "field 'webview_onclick'");
    view = finder.findRequiredView(source, R.id.et_product_des, "field 'et_product_des'");
    target.et_product_des = finder.castView(view, R.id.et_product_des, "field 'et_product_des'");
    view = finder.findRequiredView(source, R.id.rl_satisfaction_degree_bg, "field 'rl_satisfaction_degree_bg'");
    target.rl_satisfaction_degree_bg = finder.castView(view, R.id.rl_satisfaction_degree_bg, "field 'rl_satisfaction_degree_bg'");
    view = finder.findRequiredView(source, R.id.iv_asset_allocation_down, "field 'iv_asset_allocation_down'");
    target.iv_asset_allocation_down = finder.castView(view, R.id.iv_asset_allocation_down, "field 'iv_asset_allocation_down'");
    view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
    target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");
    // This view is looked up once and serves both as a field and as a click source, which is why
    // its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'btn_next_step'");
    target.btn_next_step = finder.castView(view, R.id.btn_next_step, "field 'btn_next_step'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been fully
    // handled, so a fast double tap calls btn_next_step once rather than sending the feedback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.btn_next_step();
      }
    });
    // The remaining three ids are bound to handler methods only; no field keeps a reference to
    // those views, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.asset_down, "method 'asset_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.asset_down();
      }
    });
    view = finder.findRequiredView(source, R.id.product_submit_ok, "method 'product_submit_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.product_submit_ok();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'rl_btn_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.rl_btn_back();
      }
    });
  }

  /**
   * Only the twelve field references set in bind are reset to null; the click listeners attached
   * in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.account_product_number_result = null;
    target.account_product_number_result2 = null;
    target.account_product_number_result3 = null;
    target.account_asset_tv04_result = null;
    target.rl_reportnumber = null;
    target.reportnumber = null;
    target.webview_onclick = null;
    target.et_product_des = null;
    target.rl_satisfaction_degree_bg = null;
    target.iv_asset_allocation_down = null;
    target.title_text_centent = null;
    target.btn_next_step = null;
  }
}
