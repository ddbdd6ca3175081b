package com.huawei.hms.support.hwid.result;

/** Stand-in of a signed-in Huawei ID (never produced here: sign-in always fails). */
public class AuthHuaweiId {
    public String getIdToken() { return null; }
    public String getUnionId() { return null; }
    public String getDisplayName() { return null; }
    public String getAvatarUriString() { return null; }
}
