/*
 * Gson model of home-page counters: a deal-person count, a satisfaction percentage as a float, a
 * report count and a ctime timestamp parsed as a Date.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserCount {

    @SerializedName("display_dealperson_cnt")
    public int displayDealpersonCnt;    // 首页用户数

    @SerializedName("display_zd_satisfaction_percent")
    public float displayZdSatisfactionPercent;

    @SerializedName("ctime")
    public Date time;

    @SerializedName("display_zd_report_cnt")
    public int displayZdReportCnt;      // 首页 研报数
}
