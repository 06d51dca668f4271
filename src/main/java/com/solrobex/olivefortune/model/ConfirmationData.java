/*
 * Gson model of a confirmation reply carrying an allocation: items list products with amount,
 * reason, risk and deadline, totalPercent gives shares per kind, and item holds the plan record
 * with its images. image_title, image_address and encoding appear both at the top level and inside
 * item, and each copy is read from its own key.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmationData {


    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("item")
    public Item item;
    @SerializedName("encoding")
    public String encoding;
    @SerializedName("image_title")
    public String image_title;
    @SerializedName("image_address")
    public String image_address;
    @SerializedName("items")
    public List<Items> items;
    /**
     * One entry per product kind; prokindPercent is text, so totals across entries must be parsed
     * before adding.
     */
    @SerializedName("totalPercent")
    public List<TotalPercent> totalPercent;

    /**
     * Adds money, reason, risk and deadline to the product fields also found in the
     * AssetAllocationData rows.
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
        @SerializedName("money")
        public String money;
        @SerializedName("reason")
        public String reason;
        @SerializedName("risk")
        public String risk;
        @SerializedName("deadline")
        public String deadline;
    }

    public class TotalPercent {


        @SerializedName("prokindName")
        public String prokindName;
        @SerializedName("proKind")
        public String proKind;
        @SerializedName("prokindPercent")
        public String prokindPercent;
    }

    public class Item {


        @SerializedName("cuser_id")
        public String cuser_id;
        @SerializedName("status")
        public String status;
        @SerializedName("image_title")
        public String image_title;
        @SerializedName("ctime")
        public String ctime;
        @SerializedName("encoding")
        public String encoding;
        @SerializedName("deal_time")
        public String deal_time;
        @SerializedName("message")
        public String message;
        @SerializedName("image_address")
        public String image_address;
        @SerializedName("total_yield")
        public String total_yield;
        @SerializedName("path")
        public String path;
        /**
         * This field is filled from the JSON key pie_picture, not from a project_type key, so it
         * holds whatever the reply sends under pie_picture.
         */
        @SerializedName("pie_picture")
        public String project_type;
        @SerializedName("expert_explain")
        public String expert_explain;
        /**
         * pdf_picture and path are read as plain strings; nothing here checks that they hold URLs
         * or paths.
         */
        @SerializedName("pdf_picture")
        public String pdf_picture;
        @SerializedName("name")
        public String name;
        @SerializedName("invest_experience")
        public String invest_experience;
        @SerializedName("score")
        public String score;
        @SerializedName("invest_year")
        public String invest_year;
        @SerializedName("id")
        public String id;
        @SerializedName("grade")
        public String grade;
        @SerializedName("satisfaction")
        public String satisfaction;
        @SerializedName("deal_userId")
        public String deal_userId;
    }
}
