/*
 * Binds the fragment's annotated view fields and its click handler to views in an inflated layout,
 * and clears those fields later. bind looks up each id through the Finder, casts the view to the
 * field's declared type and stores it on the target. Three buttons get listeners that all forward
 * to target.onClick. unbind nulls the eleven view fields but leaves the click listeners attached
 * to their views.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

/**
 * The type parameter bounded by AssetAllocationFragment lets one binder fill the package-visible
 * fields of that fragment or of a subclass.
 */
public class AssetAllocationFragment$$ViewBinder<T extends AssetAllocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.seekbar_bg, "field 'seekbar_bg'");
    target.seekbar_bg = finder.castView(view, R.id.seekbar_bg, "field 'seekbar_bg'");
    view = finder.findRequiredView(source, R.id.asset_progress, "field 'asset_progress'");
    target.asset_progress = finder.castView(view, R.id.asset_progress, "field 'asset_progress'");
    view = finder.findRequiredView(source, R.id.seekbar_top, "field 'seekbar_top'");
    target.seekbar_top = finder.castView(view, R.id.seekbar_top, "field 'seekbar_top'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.asset_tv_type, "field 'asset_tv_type'");
    target.asset_tv_type = finder.castView(view, R.id.asset_tv_type, "field 'asset_tv_type'");
    view = finder.findRequiredView(source, R.id.asset_tv_percentage, "field 'asset_tv_percentage'");
    target.asset_tv_percentage = finder.castView(view, R.id.asset_tv_percentage, "field 'asset_tv_percentage'");
    view = finder.findRequiredView(source, R.id.asset_tv_risk_value, "field 'asset_tv_risk_value'");
    target.asset_tv_risk_value = finder.castView(view, R.id.asset_tv_risk_value, "field 'asset_tv_risk_value'");
    view = finder.findRequiredView(source, R.id.asset_tv_risk_value_result, "field 'asset_tv_risk_value_result'");
    target.asset_tv_risk_value_result = finder.castView(view, R.id.asset_tv_risk_value_result, "field 'asset_tv_risk_value_result'");
    view = finder.findRequiredView(source, R.id.tv_center_msg1, "field 'tv_center_msg1'");
    target.tv_center_msg1 = finder.castView(view, R.id.tv_center_msg1, "field 'tv_center_msg1'");
    view = finder.findRequiredView(source, R.id.tv_center_msg2, "field 'tv_center_msg2'");
    target.tv_center_msg2 = finder.castView(view, R.id.tv_center_msg2, "field 'tv_center_msg2'");
    view = finder.findRequiredView(source, R.id.tv_center_msg3, "field 'tv_center_msg3'");
    target.tv_center_msg3 = finder.castView(view, R.id.tv_center_msg3, "field 'tv_center_msg3'");
    // The three button ids are bound only for clicks, so the fragment keeps no field for them; the
    // single onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.start_testing, "method 'onClick'");
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_asset_see, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_asset_desc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared. The fragment must not touch them after unbind until bind
    // runs again.
    target.seekbar_bg = null;
    target.asset_progress = null;
    target.seekbar_top = null;
    target.rl_title = null;
    target.asset_tv_type = null;
    target.asset_tv_percentage = null;
    target.asset_tv_risk_value = null;
    target.asset_tv_risk_value_result = null;
    target.tv_center_msg1 = null;
    target.tv_center_msg2 = null;
    target.tv_center_msg3 = null;
  }
}
