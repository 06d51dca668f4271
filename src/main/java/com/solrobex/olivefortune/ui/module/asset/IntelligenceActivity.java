/*
 * Screen that loads a report for the "encoding" intent extra and hands it to ReportNumber along
 * with the WebView. When there is no connection or the request fails, a refresh panel is shown.
 * onCreate reads the extra and creates the service, then fetches only if the device is online;
 * btn_refresh retries the same fetch. The Subscription of the latest fetch is kept so onDestroy
 * can unsubscribe it. A phone icon opens a call panel whose submit button dials the service
 * number.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AssetAllocationService;
import com.solrobex.olivefortune.model.ConfirmationData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;
import com.solrobex.olivefortune.utils.Logger;
import com.solrobex.olivefortune.utils.NetworkUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntelligenceActivity extends BaseActivity {


    @Bind(R.id.reportnumber)
    ReportNumber reportnumber;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.networkrefresh)
    NetworkRefresh networkrefresh;
    private AssetAllocationService assetallocationservice;
    private String encoding;
    @Bind(R.id.title_text_centent)
    TextView title_text_centent;
    @Bind(R.id.iv_phone_call)
    ImageView iv_phone_call;
    @Bind(R.id.rl_call_phone)
    RelativeLayout rl_call_phone;
    private Subscription subscription;

    @OnClick(R.id.btn_refresh)
    void btn_refresh() {
        // The panel is hidden as soon as the request starts, not when it succeeds; if the request
        // fails, onError makes the panel visible again.
        if (NetworkUtils.isConnected(this)) {
            fillReportnumberData();
            networkrefresh.setVisibility(View.GONE);
        } else {
            toast("联网错误，请检查网络");
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_cancel, R.id.rl_btn_back, R.id.iv_phone_call})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_back:
                finish();
                break;
            // Dashes are removed from service_phone_number before it is built into a tel: URI, so
            // "12-34" is dialed as "1234".
            case R.id.btn_submit:
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.service_phone_number).replaceAll("-", "")));
                //没有打电话权限时不拨打
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When CALL_PHONE is not granted, the click returns without dialing and
                    // without asking for the permission.
                    return;
                }
                //开始打电话
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                rl_call_phone.setVisibility(View.GONE);
                break;
            case R.id.iv_phone_call:
                rl_call_phone.setVisibility(View.VISIBLE);
                rl_call_phone.setOnClickListener(null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence);
        title_text_centent.setText("配置");
        iv_phone_call.setVisibility(View.VISIBLE);
        // This is null when the extra is absent, and it is passed to the request unchanged.
        encoding = getIntent().getStringExtra("encoding");
        assetallocationservice = createService(AssetAllocationService.class);
        if (NetworkUtils.isConnected(this)) {
            fillReportnumberData();
            networkrefresh.setVisibility(View.GONE);
        } else {
            networkrefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription is null when no fetch was ever started, for example if the device was
        // offline at launch and refresh was never tapped.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void fillReportnumberData() {
        // The request runs on a new thread, and its callbacks are delivered on the main thread so
        // they can touch views. Each call replaces the stored subscription.
        subscription = assetallocationservice.reportnumber(encoding, "999999999").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConfirmationData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load shows the refresh panel again, so the user can retry.
                networkrefresh.setVisibility(View.VISIBLE);
                // Logs e.getMessage(), which may be null for exceptions that carry no message.
                Logger.i("Throwable", e.getMessage());
            }

            @Override
            public void onNext(ConfirmationData data) {
                // Only code 0 updates the report views; any other code leaves the screen unchanged
                // and does not show the refresh panel.
                if (data.code == 0) {
                    reportnumber.codeState(1);
                    reportnumber.setData(data, 2, encoding, data.totalPercent, webview);
                }
            }
        });
    }


}
