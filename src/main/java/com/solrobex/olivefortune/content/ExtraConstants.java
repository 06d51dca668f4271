/*
 * Shared keys for Intent extras and request codes for activity results, so the code that sends an
 * extra or a result and the code that reads it use one constant.
 */
package com.solrobex.olivefortune.content;

public interface ExtraConstants {

    String EXTRA_CODE = "extra_code";
    String EXTRA_MOBILE = "extra_mobile";
    String EXTRA_INVITE_CODE = "extra_invite_code";

    String EXTRA_USER = "extra_user";

    String EXTRA_USER_NICK = "extra_user_nick";

    String EXTRA_BACKGROUND_TIME_MILLIS = "extra_background_time_millis";

    /**
     * Each request code has a distinct value, so a result handler can tell which request returned;
     * new codes must not reuse an existing number.
     */
    int REQUEST_CODE_SESSION_LOGIN = 10001;
    int REQUEST_CODE_SESSION_LOGOUT = 10002;
    int REQUEST_CODE_REGISTER = 10003;
    int REQUEST_CODE_GESTURE_PASSWORD_UNLOCK = 10100;
    int REQUEST_CODE_GESTURE_PASSWORD_CREATE = 10101;
    int REQUEST_CODE_INVITECODE = 10200;
    int REQUEST_CODE_CHOOSE_IMAGE = 10201;
    int REQUEST_CODE_CHANGE_NICK = 10202;
    int REQUEST_CODE_CHANGE_MOBILE = 10203;

}
