/*
 * Wires the report activity to its layout. bind looks up each required view by id, casts it into
 * the matching field of the target, and hooks two debounced click listeners that call the target's
 * back and refresh methods. The parent binder runs first in both bind and unbind, so its fields
 * are set before these and cleared before these. unbind nulls every field that bind assigned; the
 * refresh button has no field, only a listener.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

public class AccountProductDiagnosisReport$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.asset.AccountProductDiagnosisReport>
    extends com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.account_product_listview, "field 'account_product_listview'");
    target.account_product_listview = finder.castView(view, R.id.account_product_listview, "field 'account_product_listview'");
    view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
    target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");
    view = finder.findRequiredView(source, R.id.rl_btn_back, "field 'rl_btn_back' and method 'rl_btn_back'");
    target.rl_btn_back = finder.castView(view, R.id.rl_btn_back, "field 'rl_btn_back'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on back calls
    // rl_btn_back once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.rl_btn_back();
      }
    });
    view = finder.findRequiredView(source, R.id.account_title_left, "field 'account_title_left'");
    target.account_title_left = finder.castView(view, R.id.account_title_left, "field 'account_title_left'");
    view = finder.findRequiredView(source, R.id.account_title_center, "field 'account_title_center'");
    target.account_title_center = finder.castView(view, R.id.account_title_center, "field 'account_title_center'");
    view = finder.findRequiredView(source, R.id.account_title_right, "field 'account_title_right'");
    target.account_title_right = finder.castView(view, R.id.account_title_right, "field 'account_title_right'");
    view = finder.findRequiredView(source, R.id.networkrefresh, "field 'networkrefresh'");
    target.networkrefresh = finder.castView(view, R.id.networkrefresh, "field 'networkrefresh'");
    view = finder.findRequiredView(source, R.id.rl_asset_product, "field 'rl_asset_product'");
    target.rl_asset_product = finder.castView(view, R.id.rl_asset_product, "field 'rl_asset_product'");
    // The refresh button is looked up only to attach its listener; the target keeps no field for
    // it, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'btn_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.btn_refresh();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.account_product_listview = null;
    target.title_text_centent = null;
    target.rl_btn_back = null;
    target.account_title_left = null;
    target.account_title_center = null;
    target.account_title_right = null;
    target.networkrefresh = null;
    target.rl_asset_product = null;
  }
}
