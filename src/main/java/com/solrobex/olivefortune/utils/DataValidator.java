package com.solrobex.olivefortune.utils;

import java.util.regex.Pattern;

/**
 * Input format checks. Null input is never valid.
 */
public final class DataValidator {

    /** Mainland China mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 18;

    private DataValidator() {
    }

    public static boolean isMobilePhone(String mobile) {
        return mobile != null && MOBILE_PHONE.matcher(mobile).matches();
    }

    /**
     * Returns true when the password has 6 to 18 characters.
     */
    public static boolean isPasswLength(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH;
    }
}
