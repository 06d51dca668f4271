/*
 * Declares one Retrofit GET for paged investment news, with page and size passed as string query
 * values.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.InformationNews;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface Information {

    @GET("http://www.portal.example/invest_information/getInvestInformation.action")
    Observable<InformationNews> informationDate(@Query("page")String page, @Query("size")String size);
}
