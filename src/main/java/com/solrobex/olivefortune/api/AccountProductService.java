/*
 * Declares Retrofit endpoints for product diagnosis listings, details and replies, plus allocation
 * plan listings, each returning an RxJava Observable of AccountProductData.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.AccountProductData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountProductService {


    /**
     * Absolute URL, so Retrofit ignores the client's base URL for this call; page and platform are
     * appended as query parameters.
     */
    @GET("http://www.portal.example/product_diagnosis/select.action")
    Observable<AccountProductData> accountproductservice(@Query("page")String page,
                                                         @Query("platform")String platform);

    @GET("http://www.portal.example/product_diagnosis/detail.action")
    Observable<AccountProductData> accountdetailsservice(@Query("codeid") String codeId);

    @GET("http://www.portal.example/allocation_plan/select.action")
    Observable<AccountProductData> accountassetservice(@Query("page")String page,
                                                         @Query("platform")String platform);
    /**
     * Argument names differ from the wire keys: user_id is sent as id, and id is sent as val.
     */
    @GET("http://www.portal.example/product_diagnosis/response.action")
    Observable<AccountProductData>product_service(@Query("id") String user_id,@Query("val")String id,@Query("response")String response);
}
