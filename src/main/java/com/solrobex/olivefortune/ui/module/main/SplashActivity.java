/*
 * Picks where the app starts after the splash screen and, when possible, renews the saved login
 * first. With no connection, it opens the main screen at once. With no saved user, it opens the
 * main screen after three seconds. Otherwise it logs in with the stored mobile and password,
 * fetches the user info, and on code 0 saves that user and starts a second HDService login that it
 * does not wait for. Every path ends in finish(), and onPause cancels the pending subscription,
 * which onResume starts again.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrobex.olivefortune.api.HDService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.HDUserResultData;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    private UserService mUserService;
    private HDService mHDService;
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solrobex.olivefortune.R.layout.activity_splash);
        mUserService = createService(UserService.class);
        mHDService = createService(HDService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isConnected(this)) {
            User user = User.initLoginUser(getApplicationContext());
            if (user == null) {
                // The three-second timer emits on the main thread, so onNext can start the
                // activity directly.
                mSubscription = Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<Long>(getApplicationContext()) {
                            @Override
                            public void onNext(Long aLong) {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
            } else {
                final String mobile = user.mobile;
                final String password = user.password;
                mSubscription = mUserService.login(mobile, password)
                        .subscribeOn(Schedulers.newThread())
                        .flatMap(new Func1<ResultData, Observable<ResultData<User>>>() {
                            @Override
                            public Observable<ResultData<User>> call(ResultData resultData) {
                                return mUserService.info();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<ResultData<User>>(getApplicationContext()) {
                            @Override
                            public void onNext(ResultData<User> resultData) {
                                // On success, onNext does not navigate. Navigation happens when
                                // the stream completes and calls onCompleted. A non-zero code
                                // navigates at once.
                                if (resultData.code == 0) {
                                    loginHXZB(mobile,password);
                                    User loggedInUser = resultData.item;
                                    // The stored credentials are copied onto the fetched user
                                    // before saving, so the next launch can log in again with
                                    // them.
                                    loggedInUser.mobile = mobile;
                                    loggedInUser.password = password;
                                    User.saveLoginUser(getApplicationContext(), loggedInUser);
                                } else {
                                    onCompleted();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After the base handling, an error still leads to the main
                                // screen.
                                super.onError(e);
                                onCompleted();
                            }

                            @Override
                            public void onCompleted() {
                                // Reached once more when the stream completes after a failed login.
                                if (isFinishing()) {
                                    return;
                                }
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
            }

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume subscribes again.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The second login runs on a new thread with an empty subscriber, so its result is not used
     * here. It is not stored in mSubscription, so onPause does not cancel it.
     */
    private void loginHXZB(String mobile,String password){
          mHDService.login(mobile,password)
                  .subscribeOn(Schedulers.newThread())
                  .subscribe(new SimpleSubscriber<HDUserResultData>() {
                  });
    }
}
