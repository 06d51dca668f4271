/*
 * Base RxJava subscriber that ignores completion and values by default and routes errors: an
 * IOException triggers onNetworkError, a MyException triggers onMyError with its code and message,
 * and any other Throwable is ignored. Subclasses override onNext and whichever hooks they need.
 */
package com.solrobex.olivefortune.api;

import android.content.Context;
import android.widget.Toast;

import com.solrobex.olivefortune.content.rx.MyException;

import java.io.IOException;

import rx.Subscriber;

@SuppressWarnings("JavaDoc")

public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    /**
     * Stays null when the no-argument constructor is used, which turns the default network toast
     * into a no-op.
     */
    private Context mContext;

    public SimpleSubscriber(Context context) {
        super();
        mContext = context;
    }

    public SimpleSubscriber() {
        super();
    }

    @Override
    public void onCompleted() {
        // do nothing
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            onNetworkError();
        } else if (e instanceof MyException) {
            // The instanceof check guarantees the cast succeeds; code() supplies the numeric error
            // code passed on.
            MyException myExp = (MyException) e;
            onMyError(myExp.code(), myExp.getMessage());
        }
    }

    @Override
    public void onNext(T response) {
        // do nothing
    }

    /**
     * 网络错误时执行，默认Toast网络错误，如果需要其他处理，请重写本方法
     * <p>
     * 如果Context为null，则不执行任何动作
     */
    public void onNetworkError() {
        if (mContext != null) {
            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在其他错误发生时执行，默认不执行任何动作，如果需要处理，请重写本方法
     *
     * @param code    错误码
     * @param message 错误消息
     */
    protected void onMyError(int code, String message) {
        // do nothing
    }
}
