/*
 * Gson model of one questionnaire question: its id, number and text, plus a nested list of
 * selectable answers, each with its own id, text and isedit flag.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Paper {

    @SerializedName("topicId")
    public int id;      // 题ID

    @SerializedName("topicNo")
    public int questionNo;   // 第几题


    @SerializedName("ttitle")
    public String question;     // 题目

    @SerializedName("selects")
    public List<Answer> answers;    // 多个答案


    /**
     * One option of a question; Gson fills its fields from the keys selectId, stitle and isedit.
     */
    public static class Answer {

        @SerializedName("selectId")
        public int id;      // 答案的id

        @SerializedName("stitle")
        public String answer;    // 答案

        @SerializedName("isedit")
        public int isedit;
    }


}
