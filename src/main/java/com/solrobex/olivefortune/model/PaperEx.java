/*
 * Questionnaire holding titles, an id and its questions, which Gson reads from the JSON key
 * topics; the other fields map by their own names.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperEx {

    public String caption;  // 测评问卷

    public int paperId; // 问卷id

    public String ptitle;   // 测评问卷

    @SerializedName("topics")
    public List<Paper> papers;  // 题目列表

    public String subTitle;

}
