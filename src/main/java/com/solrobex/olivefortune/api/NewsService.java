/*
 * Declares one untyped Retrofit GET on the investment information path that sends no paging
 * parameters.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ResultData;

import retrofit2.http.GET;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface NewsService {
    @GET("/invest_information/getInvestInformation.action")
    Observable<ResultData> list();
}
