/*
 * Shows one of two paged report lists, chosen by the "code" extra: "1" loads product diagnosis
 * reports and "2" loads allocation plan reports, each through its own call on
 * AccountProductService. onCreate sets the titles and either fetches page 1 or shows the offline
 * refresh panel, and btn_refresh, onRefresh and onLoadMore reuse the same two request methods.
 * Each response goes through showPage into itemsProduct, which the inner adapter reads, while
 * per-mode page counters and totals decide when load-more stops. Requests are held in a
 * CompositeSubscription that onDestroy cancels, and App.mTabRequest is written on stop and on back
 * and read on restart to decide whether to close.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AccountProductService;
import com.solrobex.olivefortune.model.AccountProductData;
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
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own item-click and XListView listener; onItemClick is empty, so row taps are handled
 * by the click listener each row gets in the adapter.
 */
public class AccountProductDiagnosisReport extends BaseActivity implements AdapterView.OnItemClickListener , XListView.IXListViewListener{
    @Bind(R.id.account_product_listview)
    XListView account_product_listview;
    @Bind(R.id.title_text_centent)
    TextView title_text_centent;
    @Bind(R.id.rl_btn_back)
    RelativeLayout rl_btn_back;
    @Bind(R.id.account_title_left)
    TextView account_title_left;
    @Bind(R.id.account_title_center)
    TextView account_title_center;
    @Bind(R.id.account_title_right)
    TextView account_title_right;
    @Bind(R.id.networkrefresh)
    NetworkRefresh networkrefresh;//无网络刷新按钮
    /**
     * Backing list for the adapter, shared by both modes; showPage swaps it for the response list
     * on page 1 and appends to it on later pages.
     */
    List<AccountProductData.Items> itemsProduct = new ArrayList<AccountProductData.Items>();
    /**
     * productTotal is the product-mode row total as a string from the server; code selects the
     * mode; pager is the intent extra checked by the back button, separate from the page numbers
     * passed to the request methods.
     */
    private String productTotal,code,pager;
    /**
     * Last product page loaded; starts at 1 and changes only after a non-empty response.
     */
    private int statePager = 1;
    private AccountProductAdapter accountProductAdapter;
    /**
     * Holder of the row being built in getView; it is reassigned on every call, so it is
     * meaningful only within that call.
     */
    private ViewHoder vh;
    /**
     * Label worked out for the current row in mode 2 and overwritten for each row.
     */
    private String investorType;
    private AccountProductService accountproductservice;
    private String assetTotal;
    /**
     * Allocation-mode counterpart of statePager, paired with assetTotal.
     */
    private int assetStatePager = 1;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @Bind(R.id.rl_asset_product)
    RelativeLayout rl_asset_product;

    /**
     * Retry for the offline panel: when connected it requests page 1 for the current mode and
     * hides the panel; otherwise it shows a toast and keeps the list area hidden. A code other
     * than "1" or "2" does nothing.
     */
    @OnClick(R.id.btn_refresh) void btn_refresh(){
        if("1".equals(code)){
            if(NetworkUtils.isConnected(this)){
                accountProduct(1);
                networkrefresh.setVisibility(View.GONE);
                rl_asset_product.setVisibility(View.VISIBLE);
            }else{
                toast("网络错误，请检查网络");
                rl_asset_product.setVisibility(View.GONE);
            }
        }else if("2".equals(code)){
            if(NetworkUtils.isConnected(this)){
                accountAsset(1);
                networkrefresh.setVisibility(View.GONE);
                rl_asset_product.setVisibility(View.VISIBLE);
            }else{
                toast("网络错误，请检查网络");
                rl_asset_product.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_product);
        // Load-more starts disabled and is switched on only once a response reports more than 10
        // rows in total.
        account_product_listview.setPullLoadEnable(false);
        // code picks the report type and pager only affects the back button; if code is absent,
        // neither branch runs, so no title is set and no request is made.
        code = getIntent().getStringExtra("code");

        pager = getIntent().getStringExtra("pager");

        accountproductservice = createService(AccountProductService.class);
        // Mode 1 keeps the layout's column headers, while mode 2 replaces all three with its own
        // labels before fetching.
        if("1".equals(code)){
            title_text_centent.setText("产品诊断报告");
            if(NetworkUtils.isConnected(this)){
                accountProduct(1);
                rl_asset_product.setVisibility(View.VISIBLE);
            }else{
                // Offline at start, the refresh panel is shown and the list area hidden until
                // btn_refresh finds a connection.
                networkrefresh.setVisibility(View.VISIBLE);
                rl_asset_product.setVisibility(View.GONE);
            }
        }else if("2".equals(code)){
            title_text_centent.setText("配置方案报告");
            account_title_left.setText("申请时间");
            account_title_center.setText("投资者类型");
            account_title_right.setText("投资需求评分");
            if(NetworkUtils.isConnected(this)){
                accountAsset(1);
                rl_asset_product.setVisibility(View.VISIBLE);
            }else{
                networkrefresh.setVisibility(View.VISIBLE);
                rl_asset_product.setVisibility(View.GONE);
            }

        }
        // These listeners can be set after the first request starts because its result is
        // delivered on the main thread, which is busy in onCreate until this method returns.
        account_product_listview.setOnItemClickListener(this);
        account_product_listview.setXListViewListener(this);

    }

    /**
     * Requests one page of allocation plan reports; the page number is sent as a string. Page 1
     * replaces itemsProduct and builds a new adapter; a later page is appended to the rows shown.
     */
    private void accountAsset(int pager) {
        // The page is sent as a string along with a fixed platform value; the call runs on a new
        // thread and its result comes back on the main thread, where views are touched.
        subscriptions.add(accountproductservice.accountassetservice(pager+"", "ios|android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountProductData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure stops the spinners and is shown; the page counter stays put.
                        onLoad();
                        toast("网络错误，请检查网络");
                        Logger.i("Throwable", e.getMessage());
                    }

                    @Override
                    public void onNext(AccountProductData accountproductdata) {
                        onLoad();
                        // A missing or empty list returns before anything changes, so a refresh
                        // that finds nothing keeps the old rows, total and page counter.
                        if(accountproductdata.items==null || accountproductdata.items.isEmpty()){
                            return;
                        }
                        assetTotal = accountproductdata.total;
                        assetStatePager = pager;
                        showPage(pager, accountproductdata.items);
                        // With 10 rows per page, as onLoadMore assumes, a total above 10 means
                        // more than one page: a total of 25 enables load-more, while a total of 10
                        // leaves it off. assetTotal must be a decimal integer string for parseInt.
                        if(Integer.parseInt(assetTotal) > 10) {
                            account_product_listview.setPullLoadEnable(true);
                        }
                        Logger.i("accountproductdata", accountproductdata.msg + "==" + accountproductdata.code + "==" + itemsProduct.size());

                    }
                }));
    }

    /**
     * Same flow as accountAsset, but for product diagnosis reports.
     */
    private void accountProduct(int pager) {
        // Unlike accountAsset, errors here are not logged, and the total is stored after showPage
        // rather than before it.
        subscriptions.add(accountproductservice.accountproductservice(pager+"", "ios|android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountProductData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoad();
                        toast("网络错误，请检查网络");
                    }

                    @Override
                    public void onNext(AccountProductData accountproductdata) {
                        onLoad();
                        if(accountproductdata.items==null || accountproductdata.items.isEmpty()){
                            return;
                        }
                        statePager = pager;
                        showPage(pager, accountproductdata.items);
                        productTotal = accountproductdata.total;
                        if(Integer.parseInt(productTotal) > 10) {
                            account_product_listview.setPullLoadEnable(true);
                        }

                    }
                }));
    }

    /**
     * Sets App.mTabRequest to 400 before closing only when the screen was opened with pager "1". The
     * code reading that value is elsewhere.
     */
    @OnClick(R.id.rl_btn_back) void rl_btn_back(){
        if("1".equals(pager)){
            App.mTabRequest = 400;
            finish();
        }else{
            finish();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Closes this screen when returning to it if App.mTabRequest was set to 100 or 200 while it was
     * stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(App.mTabRequest==100||App.mTabRequest==200){
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop marks App.mTabRequest as 101, so onRestart closes the screen only if the
        // value was changed to 100 or 200 after this stop.
        App.mTabRequest = 101;
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so no callback touches the views of a destroyed
        // activity; once the composite is unsubscribed, anything added to it later is cancelled at
        // once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Pull-to-refresh reloads page 1; the page counters go back to 1 when it arrives. When offline
     * it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected(this)) {
            if("1".equals(code)){
                accountProduct(1);
            }else if("2".equals(code)){
                accountAsset(1);
            }

        } else {
            onLoad();
        }
    }

    /** Page 1 replaces the rows and builds a new adapter; a later page is added below them. */
    private void showPage(int pager, List<AccountProductData.Items> items) {
        if(pager > 1) {
            itemsProduct.addAll(items);
            // Relies on the adapter built by an earlier page 1: load-more, the only way to ask for
            // a higher page, is enabled only after a page 1 response has been shown.
            accountProductAdapter.notifyDataSetChanged();
        } else {
            // The list now refers to the response's own list object, so later pages are appended
            // to that object.
            itemsProduct = items;
            accountProductAdapter = new AccountProductAdapter();
            account_product_listview.setAdapter(accountProductAdapter);
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinners; it is called on every response,
     * every error and every offline attempt, so neither indicator keeps running.
     */
    private void onLoad() {
        account_product_listview.stopRefresh();
        account_product_listview.stopLoadMore();


    }


    @Override
    public void onLoadMore() {
        // Offline, load-more only stops its spinner and both page counters stay as they were.
        if (NetworkUtils.isConnected(this)) {
            if("1".equals(code)){
                // statePager counts pages already loaded. When pages times 10 reaches the
                // total, there is nothing more to fetch. For example, with a total of 25, page 3
                // covers 30 rows, and with a total of 20, page 2 covers them all, so paging stops.
                // productTotal is set only after a non-empty response; load-more is enabled only
                // then.
                if (statePager * 10 >= Integer.parseInt(productTotal)) {
                    toast("暂时没有更多数据了");
                    account_product_listview.setPullLoadEnable(false);
                } else {
                    // The counter advances when the page arrives, so a failed request can be
                    // retried.
                    accountProduct(statePager + 1);


                }
            }else if("2".equals(code)){
                // Same stop test as above with the allocation counter and total: assetStatePager 2
                // and a total of 15 give 20 >= 15, so paging ends and load-more is turned off.
                if (assetStatePager * 10 >= Integer.parseInt(assetTotal)) {
                    toast("暂时没有更多数据了");
                    account_product_listview.setPullLoadEnable(false);
                } else {
                    accountAsset(assetStatePager + 1);


                }
            }


        } else {
            onLoad();
        }
    }
    /**
     * Rows are read straight from itemsProduct. Page 1 replaces it and rebuilds the adapter; a later
     * page is appended to it and the adapter notified.
     */
    private class AccountProductAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows itemsProduct, so it matches whatever list showPage last
            // stored.
            return itemsProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled; the holder kept as the view's tag saves
            // repeated findViewById calls on reused rows.
            if(convertView == null){
                convertView = View.inflate(AccountProductDiagnosisReport.this,R.layout.listview_account_product,null);
                vh = new ViewHoder();
                vh.asset_product_left = (TextView) convertView.findViewById(R.id.asset_product_left);
                vh.asset_product_center = (TextView) convertView.findViewById(R.id.asset_product_center);
                vh.asset_product_right = (TextView) convertView.findViewById(R.id.asset_product_right);
                vh.rl_onclick = (RelativeLayout) convertView.findViewById(R.id.rl_onclick);
                convertView.setTag(vh);
            }else{
                vh = (ViewHoder) convertView.getTag();
            }

            if ("1".equals(code)) {
                // Shows only the part of ctime before the first space, so "a b" displays as "a".
                vh.asset_product_left.setText(itemsProduct.get(position).ctime.split(" ")[0]);
                vh.asset_product_center.setText(itemsProduct.get(position).product_name);
                // Held in a final local so the click listener set below reads this row's status.
                final String handing_status = itemsProduct.get(position).handing_status;
                // Statuses "1" and "2" are still pending: the name stays black and a tap only
                // shows a wait message. Any other status, including null, counts as done, tints
                // the name and opens the details screen on tap.
                if("1".equals(handing_status)){
                    vh.asset_product_right.setText("待处理");
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.black));
                }else if("2".equals(handing_status)){
                    vh.asset_product_right.setText("已受理");
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.black));
                }else{
                    vh.asset_product_right.setText("已完成");
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                vh.rl_onclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(handing_status)){
                            toast("专家正在争分夺秒为您诊断，请您耐心等待通知短信！为您造成的不便请您谅解");
                        }else if ("2".equals(handing_status)){
                            toast("专家正在争分夺秒为您诊断，请您耐心等待通知短信！为您造成的不便请您谅解");
                        }else {
                            // The details screen gets the row's encoding and id; the listener is
                            // set again on every bind, so it uses the row currently shown.
                            Intent intent = new Intent(AccountProductDiagnosisReport.this, AccountProductdetails.class);
                            intent.putExtra("codeid", itemsProduct.get(position).encoding);
                            intent.putExtra("productID", itemsProduct.get(position).id);
                            startActivity(intent);
                        }
                    }
                });


            }else if("2".equals(code)){
                vh.asset_product_left.setText(itemsProduct.get(position).ctime.split(" ")[0]);
                String grade = itemsProduct.get(position).grade;
                // Grades A to E each map to an investor type label and a color; any other grade,
                // including null, shows "--" in black.
                if("A".equals(grade)){
                    investorType = "谨慎型";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.ReportNumber01));
                }else if("B".equals(grade)){
                    investorType = "稳健型";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.ReportNumber02));
                }else if("C".equals(grade)){
                    investorType = "平衡型";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.ReportNumber03));
                }else if("D".equals(grade)){
                    investorType = "进取型";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.ReportNumber04));
                }else if("E".equals(grade)){
                    investorType = "激进型";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.ReportNumber05));
                }else{
                    investorType = "--";
                    vh.asset_product_center.setTextColor(getResources().getColor(R.color.black));
                }
                vh.asset_product_center.setText(investorType);
                vh.asset_product_right.setText(itemsProduct.get(position).score + "分");
                vh.asset_product_right.setTextColor(getResources().getColor(R.color.colorfinancialtext));
                vh.rl_onclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Allocation rows open without any status check and pass only the
                        // encoding.
                        Intent intent = new Intent(AccountProductDiagnosisReport.this, AccountAssetAllocation.class);
                        intent.putExtra("codeid", itemsProduct.get(position).encoding);
                        startActivity(intent);
                    }
                });
            }

            // Sized by the text just set: over 10 characters get two lines.
            if(vh.asset_product_center.length()>10) {
                vh.asset_product_center.setLines(2);
            } else {
                vh.asset_product_center.setLines(1);
            }
            return convertView;
        }

    }
    /**
     * Per-row cache of the four views looked up in getView, stored as the row's tag.
     */
    private class ViewHoder {
        TextView asset_product_left,asset_product_center,asset_product_right;
        RelativeLayout rl_onclick;
    }
}
