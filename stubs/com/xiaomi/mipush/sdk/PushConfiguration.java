package com.xiaomi.mipush.sdk;

import com.xiaomi.push.service.module.PushChannelRegion;

/** Stand-in for the Xiaomi push SDK (MiPush, not served): the settings a registration is made with. */
public class PushConfiguration {
    private PushChannelRegion region = PushChannelRegion.China;

    public void setRegion(PushChannelRegion region) {
        this.region = region;
    }
}
