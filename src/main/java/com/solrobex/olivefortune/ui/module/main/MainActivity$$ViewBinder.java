/*
 * Binds MainActivity's nav bar and pager on top of the base activity's bindings, which super.bind
 * sets up first, and forwards page selections to onPageSelected. unbind clears the base fields
 * through super and then this class's two fields.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.main_nav, "field 'mMainNav'");
    target.mMainNav = finder.<LinearLayout>castView(view, R.id.main_nav, "field 'mMainNav'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager' and method 'onPageSelected'");
    target.mPager = finder.<ViewPager>castView(view, R.id.pager, "field 'mPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      // Only selection is forwarded; the scroll callbacks do nothing.
      @Override public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMainNav = null;
    target.mPager = null;
  }
}
