/*
 * Gson result of an invite code request; code and msg are matched by field name and inviteCode by
 * the key invitecode.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

public class InviteCodeResultData {


    public int code;
    @SerializedName("invitecode")
    public String inviteCode;
    public String msg;
}
