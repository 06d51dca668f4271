/*
 * Helpers that build an Observable which fails at once with a MyException, either from the code
 * and message of a ResultData or from an existing exception, so error replies reach subscribers as
 * onError.
 */
package com.solrobex.olivefortune.content.rx;

import com.solrobex.olivefortune.model.ResultData;

import rx.Observable;

public class MyObservable<T> extends Observable<T> {
    protected MyObservable(OnSubscribe<T> f) {
        super(f);
    }

    public static <T> Observable<T> myError(ResultData resultData) {
        return Observable.error(new MyException(resultData.code, resultData.message));
    }

    public static <T> Observable<T> myError(MyException e) {
        return Observable.error(e);
    }
}
