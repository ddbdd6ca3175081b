package com.huawei.hms.support.hwid.request;

/** Stand-in of the Huawei ID sign-in request: which parts of the account are asked for. */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false, false);

    final boolean profile;
    final boolean idToken;
    final boolean accessToken;

    HuaweiIdAuthParams(boolean profile, boolean idToken, boolean accessToken) {
        this.profile = profile;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
