package com.vivo.push.util;

/** Failure of the vivo push client (stand-in of the SDK's exception). */
public class VivoPushException extends Exception {
    private final int code;

    public VivoPushException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
