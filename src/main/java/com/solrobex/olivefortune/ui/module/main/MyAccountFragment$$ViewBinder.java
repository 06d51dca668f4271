/*
 * Binds the account screen's layout to a MyAccountFragment. bind looks up three views by id and
 * stores them in the fragment's avatar, name and nick fields, then attaches click listeners. The
 * more button calls moreClick, and seven other buttons all call the shared onClick with the
 * clicked view. unbind clears only the three view fields, so the target must not touch them
 * afterwards until bind runs again.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

// Generated code from Butter Knife. Do not modify!
public class MyAccountFragment$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.main.MyAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field or method description if the id is absent from source,
   * so a layout missing any of these ids breaks binding at once rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'mImageAvatar'");
    // castView converts the found view to the field's declared type (ImageView here), failing with
    // the same description on a type mismatch.
    target.mImageAvatar = finder.castView(view, R.id.image_avatar, "field 'mImageAvatar'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_nick, "field 'mTxtNick'");
    target.mTxtNick = finder.castView(view, R.id.txt_nick, "field 'mTxtNick'");
    view = finder.findRequiredView(source, R.id.btn_more, "method 'moreClick'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.moreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_avatar, "method 'onClick'");
    // The clicked view p0 is passed through so the fragment can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nick, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_products_diagnosis_reports, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_asset_allocation_reports, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mImageAvatar = null;
    target.mTxtName = null;
    target.mTxtNick = null;
  }
}
