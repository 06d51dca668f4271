/*
 * Declares Retrofit calls to the live-broadcast host: login, fetching room content, initialising
 * the chat and posting messages.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.HDUserResultData;
import com.solrobex.olivefortune.model.LiveResultData;
import com.solrobex.olivefortune.model.ResultData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HDService {

    /**
     * Form-encoded POST, so mobile and password go in the request body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("http://live.portal.example/hxzb/ulogin.do")
    Observable<HDUserResultData> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * currentPage=1 is fixed in the path, so only the first page is requested; the five arguments
     * are appended after it.
     */
    @GET("http://live.portal.example/hxzb/live/hdcon.do?currentPage=1")
    Observable<LiveResultData> list(@Query("type") int type, @Query("roomid") int roomid,
                                    @Query("themeId") int themeid, @Query("qmax") int qmax,
                                    @Query("rmax") int rmax);

    /**
     * The room id is fixed at 30 in the URL, and the call takes no arguments.
     */
    @GET("http://live.portal.example/hxzb/live/chatInit.do?roomid=30")
    Observable<LiveResultData> init();

    /**
     * Shares say.do with send; reply additionally passes contentId, while send omits it.
     */
    @GET("http://live.portal.example/hxzb/live/say.do")
    Observable<ResultData> reply(@Query("msgType") int msgType,
                                 @Query("roomid") int roomid, @Query("themeId") int themeid,
                                 @Query("contentId") int contentid,
                                 @Query("zhiboMsg") String zhiboMsg);

    @GET("http://live.portal.example/hxzb/live/say.do")
    Observable<ResultData> send(@Query("msgType") int msgType,
                                @Query("roomid") int roomid, @Query("themeId") int themeid,
                                @Query("zhiboMsg") String zhiboMsg);
}
