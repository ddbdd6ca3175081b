package com.renvozo.mtimagekit;

import androidx.annotation.Keep;


/**
 * The client that hosts the image kit: app id, OS type, country, device id and environment.
 */
@Keep
public class MTIKClientInfo {
    public String app_id;
    public String os_type = "android";
    public String country_id;
    public String gid;
    public MTIKAppEnvType appEnvType = MTIKAppEnvType.MTIKAppEnvTypeRelease;

    public enum MTIKAppEnvType {
        MTIKAppEnvTypeRelease,
        MTIKAppEnvTypePre,
        MTIKAppEnvTypeTest
    }
}
