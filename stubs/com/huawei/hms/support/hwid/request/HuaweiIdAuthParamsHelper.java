package com.huawei.hms.support.hwid.request;

/** Stand-in of the Huawei ID request builder. */
public class HuaweiIdAuthParamsHelper {
    private boolean profile;
    private boolean idToken;
    private boolean accessToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        profile = base.profile;
        idToken = base.idToken;
        accessToken = base.accessToken;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        profile = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(profile, idToken, accessToken);
    }
}
