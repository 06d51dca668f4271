/*
 * Declares one Retrofit GET for recommended product diagnoses, typed as
 * ResultData<RecommendProductDiagnosis>.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.RecommendProductDiagnosis;
import com.solrobex.olivefortune.model.ResultData;

import retrofit2.http.GET;

import rx.Observable;

public interface ProductDiagnosisService {
    /**
     * The paltform query value is fixed in the path string and cannot be changed per call.
     */
    @GET("/product_diagnosis/getRecommendProductDiagnosis.action?paltform=ios|android")
    Observable<ResultData<RecommendProductDiagnosis>> getRecommendProductDiagnosis();
}
