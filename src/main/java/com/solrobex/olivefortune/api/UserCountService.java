/*
 * Declares one Retrofit GET that returns the user count wrapped in ResultData<UserCount>.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.UserCount;

import retrofit2.http.GET;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface UserCountService {
    @GET("/user_count/getUserCount.action")
    Observable<ResultData<UserCount>> getUserCount();
}
