/*
 * Screen that shows the more page in a WebView when the device is online, and otherwise a refresh
 * panel whose button retries. onCreate and btn_refresh make the same check. When NetworkUtils
 * reports a connection, they hide the panel and apply the WebView settings. They then install the
 * JavaScript bridge and clients and load the page. The fields come from the generated ViewBinder,
 * and onCreate uses them right after setContentView, so binding must be done by then.
 */
package com.solrobex.olivefortune.ui.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.content.NativeJavascriptInterface;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.widget.NetworkRefresh;
import com.solrobex.olivefortune.utils.NetworkUtils;

/**
 * 更多页面
 */
public class MoreActivity extends BaseActivity{

    @Bind(R.id.webview)
    WebView mWebContent;
    @Bind(R.id.progress)
    View mProgress;
    @Bind(R.id.networkrefresh)
    NetworkRefresh networkrefresh;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;

    /**
     * On success it reloads the page; offline, it keeps the panel visible and shows a toast. Each
     * successful retry re-registers the bridge and clients on the same WebView.
     */
    @OnClick(R.id.btn_refresh) void btn_refresh() {
        if (NetworkUtils.isConnected(MoreActivity.this)){
            networkrefresh.setVisibility(View.GONE);
            initWebSettings();
            initWebContent();
        }else {
            networkrefresh.setVisibility(View.VISIBLE);
            toast("联网失败，请检查网络");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_more);

        // Unlike the retry path, the offline branch here hides the progress view and shows no
        // toast.
        if (NetworkUtils.isConnected(MoreActivity.this)){
            networkrefresh.setVisibility(View.GONE);
            initWebSettings();
            initWebContent();
        }else {
            networkrefresh.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The bridge is exposed to page scripts under the name native. Setting a WebViewClient keeps
     * link navigation inside this WebView.
     */
    private void initWebContent() {
        mWebContent.addJavascriptInterface(new NativeJavascriptInterface(mWebContent), "native");
        mWebContent.setWebChromeClient(new WebChromeClient());
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load, including navigations inside the WebView, so the
                // progress view is hidden every time.
                mProgress.setVisibility(View.GONE);
            }
        });
        // Shown before loadUrl so it covers the load until onPageFinished hides it.
        mProgress.setVisibility(View.VISIBLE);
        mWebContent.loadUrl("https://m.fortune.example/app/more/index.html?version="+"1.1.0");
    }

    /**
     * Called before initWebContent, so JavaScript and storage are already enabled when the page
     * and its bridge load.
     */
    private void initWebSettings() {
        WebSettings ws = mWebContent.getSettings();
        // LOCAL STORAGE
        ws.setDomStorageEnabled(true);
        // 设置可以访问文件
        ws.setAllowFileAccess(true);
        // 如果访问的页面中要与Javascript交互,则WEBVIEW必须设置支持Javascript
        ws.setJavaScriptEnabled(true);
        // 允许JavaScript自动打开窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        ws.setLoadsImagesAutomatically(true);
        // APPCACHE
        // 设置应用缓存是否可用
        ws.setAppCacheEnabled(true);
        // With multiple windows unsupported, window-opening requests from the page stay in this
        // WebView instead of creating a new one.
        ws.setSupportMultipleWindows(false);
        // 设置缓存存储路径
        String cacheDirPath = getDir("cache", MODE_PRIVATE).getPath();
        // getDir creates the directory if needed; Android prefixes its name with app_ inside the
        // app's private data folder.
        ws.setAppCachePath(cacheDirPath);
        // 设置缓存模式为默认模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
