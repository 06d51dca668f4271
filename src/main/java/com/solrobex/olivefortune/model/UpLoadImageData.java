/*
 * Gson model of an image upload response: a code and a message, plus an item giving the stored
 * image's name and path.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上传图片类
 */
public class UpLoadImageData {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("item")
    public Item item;

    public static class Item {

        @SerializedName("name")
        public String name;      // 图片名
        @SerializedName("path")
        public String path;         // 图片路径

    }
}
