/*
 * Declares Retrofit calls for the user account: profile fetch and edits, account and SMS code
 * checks, password and mobile changes, login, registration and avatar upload. Most paths start
 * with a slash, so Retrofit resolves them against the base URL's host root. register1's
 * user_login/reg.action has no leading slash and resolves against the base URL's path instead, and
 * uploadAvatar goes to a separate host. register sends both password fields, while register1 sends
 * one password plus an invite code.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface UserService {
    @GET("/user/info.action")
    Observable<ResultData<User>> info();

    @POST("/user/modnick.action")
    Observable<ResultData> changeNick(@Query("nickName") String nickName);

    @POST("/user/modinfo.action")
    Observable<ResultData> changeInfo(@Query("married") int married,
                                      @Query("age_range") String ageRange,
                                      @Query("children") int children,
                                      @Query("invest_experience") String investExperience);

    @GET("/user_login/validaccount.action")
    Observable<ResultData> check(@Query("mobile") String mobile);

    @GET("/user_login/validsmscode.action")
    Observable<ResultData> checkCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Reset variant of changePassword: the account is identified by mobile and SMS code, under
     * user_login, with no old password.
     */
    @GET("/user_login/resetpwd.action")
    Observable<ResultData> changePassword(@Query("mobile") String mobile,
                                          @Query("newpwd") String newPwd,
                                          @Query("code") String code);

    /**
     * Overload that needs the old password instead of a code; both overloads take only Strings, so
     * they differ only in parameter count.
     */
    @GET("/user/modpwd.action")
    Observable<ResultData> changePassword(@Query("oldpwd") String oldPwd,
                                          @Query("newpwd") String newPwd);

    @GET("/user/modmobile.action")
    Observable<ResultData> changeMobile(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Form-encoded, so mobile and password go in the POST body rather than in the query string.
     */
    @FormUrlEncoded
    @POST("/user_login/loginZjzb.action")
    Observable<ResultData> login(@Field("mobile") String mobile,
                                 @Field("password") String password);

    /**
     * @param phoneId   手机号
     * @param password1 密码
     * @param password2 确认密码
     * @param yanzm     验证码
     * @param qudao     渠道
     */
    @GET("/user_login/registUser.action")
    Observable<ResultData> register(@Query("phoneid") String phoneId,
                                    @Query("password1") String password1,
                                    @Query("password2") String password2,
                                    @Query("yanzm") String yanzm,
                                    @Query("qudao") String qudao);

    /**
     * Absolute URL on another host, so the configured base URL is ignored for the avatar upload.
     */
    @Multipart
    @POST("http://upload.partner.example/file/uploadheadpic")
    Observable<ResultData> uploadAvatar(@PartMap Map<String, RequestBody> map);

    /**
     * @param phoneId   手机号
     * @param password1 密码
     * @param yanzm     验证码
     * @param qudao     渠道
     * @param inviteCode 邀请码
     * */
    @GET("user_login/reg.action")
    Observable<ResultData> register1(@Query("phoneid") String phoneId,
                                     @Query("password1") String password1,
                                     @Query("yanzm") String yanzm,
                                     @Query("qudao") String qudao,
                                     @Query("invitecode") String inviteCode);
}
