/*
 * Declares the SMS code request along with integer type constants, 0 through 4, that select the
 * purpose of the code.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.ResultData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface SMSService {
    /**
     * 注册
     *
     */
    int REGISTER = 0;

    /**
     * 修改手机号
     *
     */
    int MODIFY = 1;

    /**
     * 找回登录密码
     *
     */
    int FIND_PASSWORD = 2;

    /**
     * 找回交易密码
     *
     */
    int FIND_TRADING_PASSWORD = 3;

    /**
     * 修改登录密码
     *
     */
    int CHANGE_PASSWORD = 4;

    /**
     * type is meant to be one of the five constants above; the interface does not check it, so any
     * int is sent as given.
     */
    @GET("/user_login/sendmsg.action")
    Observable<ResultData> sendCode(@Query("phoneid") String phoneId, @Query("type") int type);
}
