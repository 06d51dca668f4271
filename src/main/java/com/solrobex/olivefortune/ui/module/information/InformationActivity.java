/*
 * Shows a pull-to-refresh list of news items fetched through the Information service and opens a
 * detail page for the tapped item. Every load, whether initial, refresh, retry or load-more, goes
 * through fillInformationDate, which always asks for page 1. A load-more grows the requested size
 * by 10 rather than asking for the next page. onNext replaces the whole list and builds a new
 * adapter around it, so the activity and adapter index the same list object. pagerCode and
 * requestedSize carry state from the load triggers to the response handlers.
 */
package com.solrobex.olivefortune.ui.module.information;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.Information;
import com.solrobex.olivefortune.model.InformationNews;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;
import com.solrobex.olivefortune.utils.Logger;
import com.solrobex.olivefortune.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformationActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    @Bind(R.id.information_listview)

    XListView information_listview;
    @Bind(R.id.title_text_centent)
    TextView title_text_centent;
    @Bind(R.id.networkrefresh)
    NetworkRefresh networkrefresh;
    private Information information;
    private InformationAdapter informationAdapter;
    private List<InformationNews.Items> resultDataList = new ArrayList<>();
    private SharedPreferences mReadPrefs;
    /**
     * Set to 100 by onLoadMore and to 101 by onRefresh; only the value 100 changes how responses
     * and errors are handled.
     */
    private int pagerCode;
    /**
     * Number of items the latest request asked for; onLoadMore compares it with the list size to
     * decide whether more data can exist.
     */
    private int requestedSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        onEvent("Diagnosis_1_Information");
        title_text_centent.setText("资讯");
        mReadPrefs = getSharedPreferences("textview_color", Context.MODE_PRIVATE);
        information = createService(Information.class);

        // Without a connection nothing is fetched; the NetworkRefresh panel is shown instead, and
        // its refresh button retries.
        if (NetworkUtils.isConnected(this)) {
            fillInformationDate("1", "10");//重新加载数据
            networkrefresh.setVisibility(View.GONE);
        } else {
            networkrefresh.setVisibility(View.VISIBLE);
        }
        information_listview.setOnItemClickListener(this);
        information_listview.setXListViewListener(this);
    }


    private void fillInformationDate(String page, String size) {
        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // touch the list view directly.
        information.informationDate(page, size)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InformationNews>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("Throwable", e.getMessage());
                        toast("网络错误，请检查网络！");
                        // A failed load-more gives its 10 back, so the next one asks for the same size.
                        if (pagerCode == 100) {
                            requestedSize -= 10;
                        }
                        onLoad();
                    }

                    @Override
                    public void onNext(InformationNews resultData) {
                        resultDataList = resultData.items;
                        // The check is against a fixed 10, not requestedSize, so a partial
                        // load-more page leaves pull-to-load on until onLoadMore finds the
                        // shortfall.
                        if (resultDataList.size() < 10) {
                            information_listview.setPullLoadEnable(false);
                        } else {
                            information_listview.setPullLoadEnable(true);
                        }
                        Logger.i("resultDataList", resultDataList.size() + "");
                        informationAdapter = new InformationAdapter(resultDataList, InformationActivity.this, mReadPrefs);
                        information_listview.setAdapter(informationAdapter);
                        // pagerCode 100 is set only by onLoadMore, which has already raised
                        // requestedSize by 10; after a load-more, the view jumps to position
                        // requestedSize - 10, the old last item (position 0 is the header), so the
                        // user goes on from the old end instead of the top.
                        if (pagerCode == 100) {
                            information_listview.setSelection(requestedSize - 10);
                            informationAdapter.notifyDataSetChanged();
                        }
                        onLoad();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds rows after returning from a detail page so the item just opened shows the read
        // colour.
        if (informationAdapter != null)
            informationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent inteentAsset = new Intent(this, AssetExplainActivity.class);
        inteentAsset.putExtra("code", "2");
        // position - 1 turns the clicked row back into a list index; the id from that list item
        // builds the detail URL.
        inteentAsset.putExtra("url", "http://m.app-site.example/app/detail.html?id=" + resultDataList.get(position - 1).id);
        startActivity(inteentAsset);
        // Stores the id under the key "id" plus the id; the adapter uses the read colour when this
        // stored value equals the item's id. commit writes synchronously before returning.
        mReadPrefs.edit().putString("id" + resultDataList.get(position - 1).id, resultDataList.get(position - 1).id).commit();
    }

    @OnClick(R.id.rl_btn_back)
    void btn_back() {
        finish();
    }

    @OnClick(R.id.btn_refresh)
    void btn_refresh() {

        if (NetworkUtils.isConnected(this)) {
            requestedSize = 10;
            fillInformationDate("1", "10");//重新加载数据
            networkrefresh.setVisibility(View.GONE);

        } else {
            toast("联网失败，请检查网络");
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected(this)) {
            pagerCode = 101;
            fillInformationDate("1", "10");
            // Setting this after the call still takes effect first, because the response is
            // delivered later on the main thread.
            requestedSize = 10;
        } else {
            toast("网络错误，请检查网络！");
            // Ends the pull animation here, because no request will reach onLoad to do so.
            onLoad();
        }

    }

    private void onLoad() {
        // Both stops are called whichever gesture started the load, since one handler serves all
        // of them.
        information_listview.stopRefresh();
        information_listview.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        Logger.i("resultDataList", resultDataList.size() + "=" + requestedSize);
        // Example: after the first load requestedSize is 10; with 10 items it grows to 20 and asks
        // page 1 for 20 items. If 15 come back, the next pull finds 20 > 15 and stops.
        if (requestedSize > resultDataList.size()) {
            toast("暂时无更多数据");
            information_listview.setPullLoadEnable(false);
        } else {
            requestedSize += 10;
            pagerCode = 100;
            fillInformationDate("1", requestedSize + "");
        }
    }
}
