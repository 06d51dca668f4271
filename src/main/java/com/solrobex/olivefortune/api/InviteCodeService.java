/*
 * Declares one Retrofit call that fetches an invite code for a given channel.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.InviteCodeResultData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface InviteCodeService {
    /**
     * Channel values for getInviteCode: P for web and Y for mobile.
     */
    String CHANNEL_WEB = "P";
    String CHANNEL_MOBILE = "Y";

    @GET("/user_login/invitecode.action")
    Observable<InviteCodeResultData> getInviteCode(@Query("channel") String channel);
}
