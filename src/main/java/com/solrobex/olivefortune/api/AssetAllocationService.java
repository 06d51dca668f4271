/*
 * Declares Retrofit calls for creating and fetching allocation plans, sending feedback on a plan
 * and submitting a free-text response; every result comes back as a ConfirmationData Observable.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ConfirmationData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AssetAllocationService {
    /**
     * Each of the five invest answers, the page type and the platform are sent as query parameters
     * on a GET.
     */
    @GET("/allocation_plan/insertAllocationPlan.action?")
    Observable<ConfirmationData> assetallocation(
            @Query("page_type") int page_type,
            @Query("invest_one") int invest_one,
            @Query("invest_year") int invest_year,
            @Query("invest_three")  int invest_three,
            @Query("invest_experience") int invest_experience,
            @Query("invest_five") int invest_five,
            @Query("platform")String platform);
    /**
     * Same endpoint as reportnumber2; this variant adds userid, while reportnumber2 sends only
     * encoding.
     */
    @GET("/allocation_plan/getAllocationPlanById.action?")
    Observable<ConfirmationData> reportnumber(@Query("encoding") String encoding,
                                              @Query("userid") String userid);

    @GET("/allocation_plan/getAllocationPlanById.action?")
    Observable<ConfirmationData> reportnumber2(@Query("encoding") String encoding);

    /**
     * Absolute URL, so this call bypasses the base URL; satisfaction, message and encoding go in
     * the query string.
     */
    @GET("http://www.portal.example/allocation_plan/insertMassage.action")
    Observable<ConfirmationData> assetOpinion(
            @Query("satisfaction") String satisfaction,
            @Query("message") String message,
            @Query("encoding") String encoding);

    @GET("http://www.portal.example/Fund/response.action")
    Observable<ConfirmationData> submitContent(@Query("response_content")String response);
}
