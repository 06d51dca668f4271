/*
 * Bound service that, while it exists, keeps sending the stored user's mobile and password to the
 * login API on a timer. onCreate builds the user API client and starts the interval stream, and
 * onDestroy unsubscribes it, so the timer lasts exactly as long as the service. The binder only
 * hands back the service instance.
 */
package com.solrobex.olivefortune.content.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SessionService extends Service {

    /**
     * Returned to every client from onBind; its getService gives a bound caller this service.
     */
    private SessionBinder mBinder = new SessionBinder();
    private UserService mUserService;
    private Subscription mSubscriptionInterval;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mUserService = App.createService(getApplicationContext(), UserService.class);
        // Logs the saved user in again every 30 seconds to keep the session alive
        mSubscriptionInterval = Observable.interval(30, 30, TimeUnit.SECONDS, Schedulers.newThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // Ticks where initLoginUser returns null are dropped, so the requests stop
                        // when no user is stored without the service stopping.
                        return User.initLoginUser(getApplicationContext()) != null;
                    }
                })
                .flatMap(new Func1<Long, Observable<ResultData>>() {
                    @Override
                    public Observable<ResultData> call(Long aLong) {
                        // The user is read again because the filter passes on only the tick count;
                        // interval(30, 30) makes the first tick come 30 seconds after onCreate.
                        User user = User.initLoginUser(getApplicationContext());
                        // A failed login is skipped, so the interval goes on to the next one.
                        return user != null ? mUserService.login(user.mobile, user.password)
                                .onErrorResumeNext(Observable.<ResultData>empty()) : null;
                    }
                })
                .subscribe(new SimpleSubscriber<ResultData>() {
                    // Login results are discarded; failures that reach here come from outside a
                    // single login, since each login's error is already turned into an empty
                    // stream.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The check lets onDestroy run even if the subscription was never set or has already
        // ended.
        if (mSubscriptionInterval != null && !mSubscriptionInterval.isUnsubscribed()) {
            mSubscriptionInterval.unsubscribe();
        }
    }

    private class SessionBinder extends Binder {
        SessionService getService() {
            return SessionService.this;
        }
    }

}
