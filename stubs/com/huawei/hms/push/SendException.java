package com.huawei.hms.push;

/** Failure to send an upstream HMS message (stand-in of the SDK's exception). */
public class SendException extends Exception {
    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
