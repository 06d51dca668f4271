/*
 * Gson model of a news list reply: items holds articles with title, content and short content,
 * small and large picture, category, id and creation date, all kept as strings.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InformationNews {


    @SerializedName("items")
    public List<Items> items;

    /**
     * article_creat_date and article_content_brif are the key spellings the annotations match, so
     * changing them stops those fields from being filled.
     */
    public class Items {

        @SerializedName("category_id")
        public String category_id;
        @SerializedName("article_content")
        public String article_content;
        @SerializedName("article_picture")
        public String article_picture;
        @SerializedName("article_title")
        public String article_title;
        @SerializedName("article_creat_date")
        public String article_creat_date;
        @SerializedName("id")
        public String id;
        @SerializedName("article_picture_big")
        public String article_picture_big;
        @SerializedName("article_content_brif")
        public String article_content_brif;
    }
}
