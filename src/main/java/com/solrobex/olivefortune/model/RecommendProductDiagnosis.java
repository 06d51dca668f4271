/*
 * Gson model of one diagnosis-recommendation record with its time, score, user, product and count,
 * ordered by diagnosis time.
 */
package com.solrobex.olivefortune.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 诊断推荐的
 */
public class RecommendProductDiagnosis implements Comparable<RecommendProductDiagnosis> {

    /**
     * Set to the current time when the object is created, so compareTo has a Date to compare when
     * the JSON has no diagnosis_time key.
     */
    @SerializedName("diagnosis_time")
    public Date diagnosisTime = new Date();             // 时间

    @SerializedName("total_score")
    public String  totalScore;    // 总分

    @SerializedName("mobile_no")
    public String  mobile;     // 手机号

    @SerializedName("diagnosis_user")
    public String diagnosisUser;     // 诊断用户

    @SerializedName("product_name")
    public String productName;     // 产品名称

    @SerializedName("diagnosisCnt")
    public int diagnosisCnt;     // 诊断次数

    /**
     * Orders by diagnosisTime ascending: a later time returns 1 and an earlier one returns -1.
     * Equal instants return 0. Sorting a list therefore puts the oldest record first.
     */
    @Override
    public int compareTo(@NonNull RecommendProductDiagnosis another) {
        if(diagnosisTime.after(another.diagnosisTime)) {
            return 1;
        }
        return diagnosisTime.before(another.diagnosisTime) ? -1 : 0;
    }

}
