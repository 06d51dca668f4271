package com.solrobex.olivefortune.ui.module.asset;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;

/**
 * Shows the page of the url extra, titled by the code extra: 1 the scheme description, 2 a news
 * article, 3 the diagnosis introduction, 5 the service agreement, 6 a product named by the name
 * extra.
 */
public class AssetExplainActivity extends BaseActivity {

    @Bind(R.id.title_text_centent)
    TextView title_text_centent;
    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_explain);
        title_text_centent.setText(title(getIntent().getStringExtra("code")));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    private String title(String code) {
        if ("1".equals(code)) {
            return "产品说明";
        } else if ("2".equals(code)) {
            return "资讯详情";
        } else if ("3".equals(code)) {
            return "为什么要诊断";
        } else if ("5".equals(code)) {
            return "用户协议";
        } else if ("6".equals(code)) {
            return getIntent().getStringExtra("name");
        }
        return "";
    }

    @OnClick(R.id.rl_btn_back)
    void rl_btn_back() {
        finish();
    }
}
