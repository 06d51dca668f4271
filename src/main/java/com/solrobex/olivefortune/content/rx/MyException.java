package com.solrobex.olivefortune.content.rx;

/**
 * Carries the code and message of a failed ResultData into onError, where SimpleSubscriber hands
 * them to onMyError.
 */
public class MyException extends RuntimeException {
    private final int mCode;

    public MyException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int code() {
        return mCode;
    }
}
