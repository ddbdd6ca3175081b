/*
 * Holds the app secret given to the setter; the getter hands back the stored value passed through
 * encryptString with false, not the raw field.
 */
package com.renvozo.libmtsns.TikTok;

import app.serial.util.JsonCodecKtKt;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

public class PlatformTikTokConfig extends PlatformConfig
{
    private String AppSecret;

    public String getAppSecret()
    {
        return JsonCodecKtKt.encryptString(AppSecret, false);
    }

    public void setAppSecret(String appSecret)
    {
        AppSecret = appSecret;
    }
}
