/*
 * Live chat message parsed by Gson, with nested replies of the same type in rplyList, ordered
 * through compareTo by its s_time value. Only time takes part in ordering; time1, read from
 * m_time, does not.
 */
package com.solrobex.olivefortune.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class LiveMessage implements Comparable<LiveMessage> {
    /**
     * messageType and divider have no SerializedName, so Gson matches them to keys of the same
     * names; messageType is also set by the constructor.
     */
    public int messageType = 0;
    @SerializedName("m_alias")
    public String alias;
    @SerializedName("m_message")
    public String content;
    @SerializedName("rplyLst")
    public List<LiveMessage> rplyList;
    @SerializedName("m_user_type_id")
    public int userType;
    @SerializedName("s_time")
    public Date time;
    @SerializedName("m_user_id")
    public int userId;
    @SerializedName("m_id")
    public int id;
    @SerializedName("m_time")
    public Date time1;

    @SerializedName("sso_user_id")
    public String ssoId;

    public boolean divider = true;

    public LiveMessage(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public int compareTo(@NonNull LiveMessage another) {
        // A message without a time sorts first; two of the same time compare equal.
        if (time == null || another.time == null) {
            // This is null and the other is not: 0 - 1 = -1; this has a time and the other is
            // null: 1 - 0 = 1.
            return (time == null ? 0 : 1) - (another.time == null ? 0 : 1);
        }
        return time.compareTo(another.time);
    }
}
