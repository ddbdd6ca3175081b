package com.bytedance.sdk.open.tiktok.base;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served), under its shrunk name: the check of one target app. */
public interface c_2 {
    String getPackageName();
}
