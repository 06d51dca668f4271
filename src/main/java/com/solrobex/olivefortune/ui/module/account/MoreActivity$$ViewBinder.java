/*
 * ButterKnife binder for MoreActivity. bind first runs the base binder, then looks up each
 * required view by id, casts it and assigns it to the activity's field. It also attaches a click
 * listener that calls btn_refresh. unbind calls the base unbind and then nulls the same four
 * fields.
 */
package com.solrobex.olivefortune.ui.module.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;

public class MoreActivity$$ViewBinder<T extends MoreActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the quoted string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebContent'");
    target.mWebContent = finder.castView(view, R.id.webview, "field 'mWebContent'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    // mProgress is declared as a plain View, so it is assigned without castView.
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.networkrefresh, "field 'networkrefresh'");
    target.networkrefresh = finder.castView(view, R.id.networkrefresh, "field 'networkrefresh'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    // The debouncing listener collapses rapid repeated taps so btn_refresh is not run several
    // times for one burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btn_refresh();
        }
      });
  }

  /**
   * Drops the references so the views can be released; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebContent = null;
    target.mProgress = null;
    target.networkrefresh = null;
    target.btn_refresh = null;
  }
}
