package com.solrobex.olivefortune;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.solrobex.olivefortune.http.interceptors.SessionInterceptor;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: one cookie store, one HTTP client, one Retrofit and one Picasso for the whole app, the
 * tab-switch request between screens and the gesture-lock state.
 * <p>
 * The system property {@link #SERVER_PROPERTY} (for example http://127.0.0.1:18080), when set,
 * sends every request of the app's HTTP clients and its pictures to that scheme, host and port, whatever host the
 * code names; path and query stay as they are.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String SERVER_PROPERTY = "olivefortune.server";

    /**
     * Tab-switch request between activities: 100, 200 and 400 ask MainActivity for pages 1, 2
     * and 3; 0 asks nothing.
     */
    public static int mTabRequest;

    private static boolean sUnlocked;
    private static long sBackgroundSince;
    private static int sStartedActivities;

    private CookieStore mCookieStore;
    private OkHttpClient mHttpClient;
    private Retrofit mRetrofit;
    private Picasso mPicasso;

    @Override
    public void onCreate() {
        super.onCreate();
        sUnlocked = false;
        sBackgroundSince = 0;
        sStartedActivities = 0;
        registerActivityLifecycleCallbacks(this);
        Picasso.setSingletonInstance(getPicasso(this));
    }

    private static App app(Context context) {
        return (App) context.getApplicationContext();
    }

    public static synchronized CookieStore getCookieStore(Context context) {
        App app = app(context);
        if (app.mCookieStore == null) {
            app.mCookieStore = new CookieManager(null, CookiePolicy.ACCEPT_ALL).getCookieStore();
        }
        return app.mCookieStore;
    }

    /**
     * The plain client, with the app's cookies but without the SessionInterceptor, which logs in
     * again and retries through it.
     */
    public static synchronized OkHttpClient getHttpClient(Context context) {
        App app = app(context);
        if (app.mHttpClient == null) {
            app.mHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ServerInterceptor())
                    .cookieJar(new JavaNetCookieJar(new CookieManager(getCookieStore(context), CookiePolicy.ACCEPT_ALL)))
                    .build();
        }
        return app.mHttpClient;
    }

    public static synchronized <T> T createService(Context context, Class<T> service) {
        App app = app(context);
        if (app.mRetrofit == null) {
            OkHttpClient client = getHttpClient(context).newBuilder()
                    .addInterceptor(new SessionInterceptor(app))
                    .build();
            app.mRetrofit = new Retrofit.Builder()
                    .baseUrl(Config.URL_BASE)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return app.mRetrofit.create(service);
    }

    /**
     * Picasso loading its pictures through the app's plain client, so they follow the setting too;
     * it is also Picasso's default instance, which Picasso.with(context) returns.
     */
    public static synchronized Picasso getPicasso(Context context) {
        App app = app(context);
        if (app.mPicasso == null) {
            final OkHttpClient client = getHttpClient(context);
            app.mPicasso = new Picasso.Builder(app).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new ResponseException(response.message(), networkPolicy, response.code());
                    }
                    return new Response(response.body().byteStream(), false, response.body().contentLength());
                }

                @Override
                public void shutdown() {
                }
            }).build();
        }
        return app.mPicasso;
    }

    public static void setUnlock(boolean unlock) {
        sUnlocked = unlock;
    }

    public static boolean isUnlock() {
        return sUnlocked;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (sStartedActivities++ == 0 && sBackgroundSince != 0
                && SystemClock.elapsedRealtime() - sBackgroundSince > Config.SESSION_TIMEOUT_MILLIS) {
            sUnlocked = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--sStartedActivities == 0) {
            sBackgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Points each request at the server of {@link #SERVER_PROPERTY}, when it is set.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                HttpUrl target = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
