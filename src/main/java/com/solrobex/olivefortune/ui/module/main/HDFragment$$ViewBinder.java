/*
 * Wires an HDFragment to its inflated views: it looks up the pager, the network refresh view and
 * three buttons, stores them on the target's fields, and forwards pager selections to pageSelected
 * and button clicks to navClick. bind must run once the fragment's view exists, and unbind clears
 * the view fields again. The two colors are read from resources once, at bind time.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;

public class HDFragment$$ViewBinder<T extends HDFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method if the layout lacks
    // this id, so every id looked up here must be present in the fragment layout.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager' and method 'pageSelected'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      // Only page selection is forwarded to the fragment; the scroll and scroll-state callbacks do
      // nothing.
      @Override public void onPageSelected(int position) {
        target.pageSelected(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    view = finder.findRequiredView(source, R.id.networkrefresh, "field 'networkrefresh'");
    target.networkrefresh = finder.<NetworkRefresh>castView(view, R.id.networkrefresh, "field 'networkrefresh'");
    view = finder.findRequiredView(source, R.id.btn_hd1, "method 'navClick'");
    // All three buttons share navClick. Each gets its own debouncing listener, and castParam casts
    // the clicked view to Button before the call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.navClick(finder.<Button>castParam(view, "doClick", 0, "navClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hd2, "method 'navClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.navClick(finder.<Button>castParam(view, "doClick", 0, "navClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'navClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.navClick(finder.<Button>castParam(view, "doClick", 0, "navClick", 0));
      }
    });
    // The order here sets the list order: index 0 is btn_hd1 and index 1 is btn_hd2, which
    // pageSelected matches to pager positions. btn_refresh is not in the list.
    target.mNavs = ButterKnife.Finder.listOf(
        finder.<Button>findRequiredView(source, R.id.btn_hd1, "field 'mNavs'"),
        finder.<Button>findRequiredView(source, R.id.btn_hd2, "field 'mNavs'")
    );
    Resources res = finder.getContext(source).getResources();
    target.colorNormal = res.getColor(R.color.white);
    target.colorSelected = res.getColor(R.color.colorPrimary);
  }

  /**
   * Only the view fields are cleared; the two color ints keep their values.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.networkrefresh = null;
    target.mNavs = null;
  }
}
