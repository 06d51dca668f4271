/*
 * Wires InformationActivity's views and click handlers to the inflated layout. bind looks up each
 * required view by id and either casts it into the activity's field or attaches a click listener
 * that calls the activity's method. unbind clears the three fields. Both call the base binder
 * first, so the base class's bindings exist before this class adds its own.
 */
package com.solrobex.olivefortune.ui.module.information;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;

public class InformationActivity$$ViewBinder<T extends InformationActivity> extends BaseActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // 绑定资讯的ListView
        view = finder.findRequiredView(source, R.id.information_listview, "field 'information_listview'");
        target.information_listview = finder.castView(view, R.id.information_listview,
                "field 'information_listview'");

        // 绑定标题TextView
        view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
        target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");

        // 绑定网络重新加载的控件
        view = finder.findRequiredView(source, R.id.networkrefresh, "field 'networkrefresh'");
        target.networkrefresh = finder.castView(view, R.id.networkrefresh, "field 'networkrefresh'");

        // 返回
        view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'btn_back'");
        // The debouncing listener drops further clicks that arrive right after one, so a quick
        // double tap cannot trigger the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_back();
            }
        });
        // 刷新
        view = finder.findRequiredView(source, R.id.btn_refresh, "method 'btn_refresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_refresh();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.information_listview = null;
        target.title_text_centent = null;
        target.networkrefresh = null;
    }
}
