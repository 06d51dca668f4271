/*
 * Stand-in for the maker's own library (com.solrobex.mobile.library), which can't be had here:
 * page tracking handed on to the analytics agent.
 */
package com.solrobex.mobile.library.umeng;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
