/*
 * OkHttp interceptor that detects an expired server session in responses and recovers it. Each
 * request is sent first; if a user is stored, the body is read as text and checked for code -9. A
 * valid body is put back into a fresh response; otherwise the interceptor logs in with the stored
 * mobile and password, sends the original request again through the app's HTTP client and returns
 * that second response.
 */
package com.solrobex.olivefortune.http.interceptors;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.model.User;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInterceptor implements Interceptor {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String LOGIN_REQUEST_TAG = "newLoginRequest";
    private final Context mContext;

    public SessionInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        // A copy of the request is kept so the same request can be replayed after the login call.
        Request originalRequest = chain.request().newBuilder().build();
        Response originalResponse = chain.proceed(originalRequest);
        User user = User.initLoginUser(mContext);
        // With no stored user the response passes through untouched and its body is never read
        // here.
        if (user != null) {
            ResponseBody body = originalResponse.body();
            // Reading consumes the body stream, so a response that is kept must be rebuilt with a
            // new body made from the same text, as the next branch does.
            String responseInfo = responseToString(body);
            if (checkLogin(responseInfo)) {
                ResponseBody responseBody = ResponseBody.create(body.contentType(), responseInfo);
                originalResponse = originalResponse.newBuilder().body(responseBody).build();
            } else {
                // The login response is closed without being read; the retried request then goes
                // out as a new call.
                newLoginRequest(user);
                originalResponse = retryOriginalRequest(originalRequest);
            }

        }
        return originalResponse;
    }

    private Response retryOriginalRequest(Request originalRequest) throws IOException {
        return App.getHttpClient(mContext).newCall(originalRequest).execute();
    }

    private void newLoginRequest(User user) throws IOException {

        // The request is tagged with this interceptor instance, and the host is fixed in the
        // format call.
        Request request = new Request.Builder().tag(this).url(String.format("%s/user_login/loginZjzb.action", "http://www.service-host.example"))
                .post(new FormBody.Builder().add("mobile", user.mobile).add("password", user.password).build()).build();
        App.getHttpClient(mContext).newCall(request).execute().close();

    }

    @Nullable
    private boolean checkLogin(String responseInfo) throws IOException {
        // Starting from true makes a non-JSON body count as expired: for "<html>..." parsing
        // fails, checkLogin returns false, and the interceptor logs in and retries. A JSON body
        // without code gives optInt 0, which is not -9, so it counts as valid.
        boolean isSessionExpired = true;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            isSessionExpired = jsonObject.optInt("code") == -9;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !isSessionExpired;
    }

    @NonNull
    private String responseToString(ResponseBody body) throws IOException {
        BufferedSource source = body.source();
        byte[] bytes = source.readByteArray();
        long contentLength = body.contentLength();
        // -1 means the length is unknown and is accepted; any other declared length must equal the
        // number of bytes read.
        if (contentLength != -1 && contentLength != bytes.length) {
            throw new IOException("Content-Length and stream length disagree");
        }
        MediaType contentType = body.contentType();
        // Uses the charset from Content-Type, and UTF-8 when the type is missing or names no
        // charset.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        return new String(bytes, charset);
    }
}
