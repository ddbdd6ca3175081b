package com.renvozo.bradeza.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;

/** The device token that one push channel gave this device. */
public class TokenInfo implements Serializable {

    public final PushChannel pushChannel;
    public final String deviceToken;

    public TokenInfo(PushChannel pushChannel, String deviceToken) {
        this.pushChannel = pushChannel;
        this.deviceToken = deviceToken;
    }

    /** Whether the two differ in channel or token; a null and a non-null differ. */
    public static boolean isDiff(TokenInfo a, TokenInfo b) {
        if (a == b) {
            return false;
        }
        if (a == null || b == null) {
            return true;
        }
        return a.pushChannel != b.pushChannel || !TextUtils.equals(a.deviceToken, b.deviceToken);
    }

    @Override
    public String toString() {
        return "TokenInfo{" + pushChannel + ", " + deviceToken + "}";
    }
}
