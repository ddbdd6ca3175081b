package com.xiaomi.push.service.module;

/** Stand-in for the Xiaomi push SDK (MiPush, not served): the region of its push servers. */
public enum PushChannelRegion {
    China
}
