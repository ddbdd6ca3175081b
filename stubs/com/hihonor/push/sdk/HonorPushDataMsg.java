package com.hihonor.push.sdk;

/** A data message of Honor push (stand-in of the SDK's class; none arrives here). */
public class HonorPushDataMsg {
    private String data;

    public String getData() {
        return data;
    }
}
