/*
 * Gson model of an asset allocation reply: code and msg report the outcome, items lists products
 * by kind with their percent and yield, and item holds one plan record. All product and plan
 * values are strings as sent, so percentages and amounts need parsing before any math.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetAllocationData {


    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("item")
    public Item item;
    @SerializedName("items")
    public List<Items> items;

    /**
     * One product line; product_kind_percent is the share for that kind, kept as text.
     */
    public class Items {


        @SerializedName("product_kind_percent")
        public String product_kind_percent;
        @SerializedName("cuser_id")
        public String cuser_id;
        @SerializedName("product_link")
        public String product_link;
        @SerializedName("product_kind")
        public String product_kind;
        @SerializedName("id")
        public String id;
        @SerializedName("encoding")
        public String encoding;
        @SerializedName("product_yield")
        public String product_yield;
        @SerializedName("product_name")
        public String product_name;
    }

    /**
     * Plan record with amounts, yields, ratings and the expert_explain text; it shares the id,
     * cuser_id and encoding keys with the rows of items.
     */
    public class Item {


        @SerializedName("investment_deadline")
        public String investment_deadline;
        @SerializedName("investment_sum")
        public String investment_sum;
        @SerializedName("cuser_id")
        public String cuser_id;
        @SerializedName("status")
        public String status;
        @SerializedName("ctime")
        public String ctime;
        @SerializedName("encoding")
        public String encoding;
        @SerializedName("deal_time")
        public String deal_time;
        @SerializedName("message")
        public String message;
        @SerializedName("prospective_earnings")
        public String prospective_earnings;
        @SerializedName("satisfaction")
        public String satisfaction;
        @SerializedName("score")
        public String score;
        @SerializedName("invest_experience")
        public String invest_experience;
        @SerializedName("invest_year")
        public String invest_year;
        @SerializedName("total_yield")
        public String total_yield;
        @SerializedName("deal_userId")
        public String deal_userId;
        @SerializedName("grade")
        public String grade;
        @SerializedName("id")
        public String id;
        @SerializedName("project_type")
        public String project_type;
        @SerializedName("expert_explain")
        public String expert_explain;
    }
}
