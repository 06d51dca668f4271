/*
 * Base fragment that reports page start on resume and page end on pause to analytics, keyed by the
 * runtime class name so each subclass is tracked separately, and offers a toast helper bound to
 * the host activity.
 */
package com.solrobex.olivefortune.ui.module.base;

import android.support.v4.app.Fragment;

import com.solrobex.mobile.library.umeng.AnalyticsUtils;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.utils.Utils;

public class BaseFragment extends Fragment implements ExtraConstants {

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.pageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.pageEnd(this.getClass().getName());
    }

    public void toast(String msg) {
        Utils.showToastUtils(getActivity(), msg);
    }
}
