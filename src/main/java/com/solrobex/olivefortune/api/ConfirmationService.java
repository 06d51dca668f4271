/*
 * Declares one Retrofit POST that submits a product diagnosis request and returns its
 * ConfirmationData.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ConfirmationData;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfirmationService {

    /**
     * All nine values are sent as URL query parameters, not in a request body; Retrofit skips any
     * argument passed as null, so a null field is simply absent from the URL.
     */
    @POST("http://www.portal.example/product_diagnosis/insertProductDiagnosisDetail.action")
    Observable<ConfirmationData> confirmationdata(
            @Query("diagnosis_type") String diagnosis_type,
            @Query("product_type") String product_type,
            @Query("product_name") String product_name,
            @Query("company_name") String company_name,
            @Query("product_link") String product_link,
            @Query("image_title") String image_title,
            @Query("image_address") String image_address,
            @Query("customer_message") String customer_message,
            @Query("platform") String platform);
}
