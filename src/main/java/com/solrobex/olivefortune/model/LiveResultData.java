/*
 * Gson model of the live-class response: a list of messages read from the JSON key hdLst, a
 * status, a LiveEx object and sid.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 十点课堂 返回数据
 */
public class LiveResultData {

    @SerializedName("hdLst")
    public List<LiveMessage> hdList;    // 直播内容


    /**
     * Starts at -1, so a response without a status key stays distinguishable from status 0.
     */
    @SerializedName("status")
    public int status = -1;     // 直播的状态

    @SerializedName("liveEx")
    public LiveEx liveEx;

    @SerializedName("sid")
    public String sid;

}
