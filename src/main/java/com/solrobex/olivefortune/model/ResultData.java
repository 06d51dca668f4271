/*
 * Generic Gson envelope for server responses: status, code, ret and msg fields, alongside either a
 * single item or a list of items of type E.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 抽象的返回数据的数据格式
 */
public class ResultData<E> implements Serializable {

    @SerializedName("status")
    public int status;

    @SerializedName("code")
    public int code;

    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String message;

    @SerializedName("item")
    public E item;      // 单个对象

    @SerializedName("items")
    public List<E> items;   // 多个对象


    /**
     * Serializes this envelope back to JSON with a new Gson instance, so printing it shows the
     * item or items in JSON form.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
