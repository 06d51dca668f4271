/*
 * Gson model of an account product reply: code and msg give the outcome, count and total a
 * summary, items a list of product records, and item one detailed record. Each SerializedName ties
 * a field to its JSON key, so a field can be renamed without changing what is read, while editing
 * an annotation changes which key fills it. Nested types are inner classes of the type that holds
 * them.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountProductData {


    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("count")
    public int count;
    /**
     * total is a String while count is an int, so any arithmetic on total needs parsing first.
     */
    @SerializedName("total")
    public String total;
    @SerializedName("item")
    public Item item;
    @SerializedName("items")
    public List<Items> items;

    /**
     * One row of items; every value, numbers and times included, is kept as the raw string from
     * the JSON.
     */
    public class Items {


        @SerializedName("investment_deadline")
        public String investment_deadline;
        @SerializedName("investment_sum")
        public String investment_sum;
        @SerializedName("prospective_earnings")
        public String prospective_earnings;
        @SerializedName("score")
        public String score;
        @SerializedName("product_type")
        public String product_type;
        @SerializedName("deal_userId")
        public String deal_userId;
        @SerializedName("ctime")
        public String ctime;
        @SerializedName("id")
        public String id;
        @SerializedName("status")
        public String status;
        @SerializedName("encoding")
        public String encoding;
        @SerializedName("deal_time")
        public String deal_time;
        @SerializedName("diagnosis_type")
        public String diagnosis_type;
        @SerializedName("product_name")
        public String product_name;
        @SerializedName("project_type")
        public String project_type;
        @SerializedName("grade")
        public String grade;
        @SerializedName("cuserId")
        public String cuserId;
        @SerializedName("handing_status")
        public String handing_status;
        @SerializedName("report_address")
        public String report_address;
    }

    /**
     * Detail record grouping four parts: diagnosis, product, author and the kindattention list.
     */
    public class Item {


        @SerializedName("diagnosis")
        public Diagnosis diagnosis;
        @SerializedName("product")
        public Product product;
        @SerializedName("author")
        public Author author;
        @SerializedName("kindattention")
        public List<Kindattention> kindattention;

        /**
         * Entry of the kindattention list, each with its own reason, yield and link strings.
         */
        public class Kindattention {


            @SerializedName("id")
            public String id;
            @SerializedName("product_name")
            public String product_name;
            @SerializedName("product_type")
            public String product_type;
            @SerializedName("reason")
            public String reason;
            @SerializedName("yield")
            public String yield;
            @SerializedName("link")
            public String link;
        }

        public class Author {


            @SerializedName("lecturer_title")
            public String lecturer_title;
            @SerializedName("author_summary")
            public String author_summary;
            @SerializedName("author_picture")
            public String author_picture;
            @SerializedName("author_name")
            public String author_name;
        }

        public class Product {


            @SerializedName("company_name")
            public String company_name;
            @SerializedName("product_type")
            public String product_type;
            @SerializedName("product_name")
            public String product_name;
        }

        /**
         * Holds a comment, total_score and a list of per-item scores; total_score is read as sent
         * and is not computed from diagnosis_items here.
         */
        public class Diagnosis {


            @SerializedName("comment")
            public String comment;
            @SerializedName("total_score")
            public String total_score;
            @SerializedName("diagnosis_items")
            public List<DiagnosisItems> diagnosis_items;

            /**
             * One scored entry of diagnosis_items: name, description, score and percent, all as
             * strings.
             */
            public class DiagnosisItems {


                @SerializedName("diagnosis_score")
                public String diagnosis_score;
                @SerializedName("diagnosis_desc")
                public String diagnosis_desc;
                @SerializedName("diagnosis_name")
                public String diagnosis_name;
                @SerializedName("diagnosis_percent")
                public String diagnosis_percent;
            }
        }
    }
}
