/*
 * Exposes two methods to JavaScript in a WebView: an update check through the Umeng update agent
 * that reports its result to a named JavaScript callback, and a phone call that starts only when
 * CALL_PHONE is already granted. Both work through the Context of the WebView passed to the
 * constructor. The update listener is set on the agent as a whole, so checkUpdate installs it for
 * one check and removes it when the response arrives.
 */
package com.solrobex.olivefortune.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeJavascriptInterface {
    private final WebView mWebContent;
    private final Context mContext;

    public NativeJavascriptInterface(WebView web) {
        this.mWebContent = web;
        mContext = mWebContent.getContext();
    }

    /**
     * The dialog flag both turns on the agent's own popup and decides whether a toast reports that
     * no update exists; a non-empty callback receives a JSON object with version, updateLog,
     * hasUpdate and targetSize.
     */
    @JavascriptInterface
    public void checkUpdate(final boolean dialog, final String callback) {
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.forceUpdate(mContext);
        UmengUpdateAgent.setUpdateAutoPopup(dialog);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateResponse) {

                // The result is posted to the WebView's thread because the toast and loadUrl touch
                // the UI, while JavaScript interface calls arrive on a background thread.
                mWebContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!updateResponse.hasUpdate && dialog) {
                            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        JSONObject j = new JSONObject();
                        try {
                            j.put("version", updateResponse.version);
                            j.put("updateLog", updateResponse.updateLog);
                            j.put("hasUpdate", updateResponse.hasUpdate);
                            j.put("targetSize", updateResponse.target_size);
                        } catch (JSONException e) {
                        }
                        if (!TextUtils.isEmpty(callback)) {
                            // For callback "onUpdate" this runs
                            // javascript:onUpdate({"version":...,"hasUpdate":false,...}); in the
                            // page.
                            mWebContent.loadUrl("javascript:" + callback + "(" + j + ");");
                        }
                        // Restores the agent's listener and popup settings after this one
                        // response, so the next check does not call this script callback again.
                        UmengUpdateAgent.setUpdateListener(null);
                        UmengUpdateAgent.setUpdateAutoPopup(true);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void call(String telNumber) {
        // Without the permission the call is dropped silently; no permission request is made and
        // nothing is reported back to JavaScript.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber)));
        }
    }


}
