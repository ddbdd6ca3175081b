package com.bytedance.sdk.open.tiktok.base;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served), under its shrunk name: the media of a share request. */
public class f_2 {
}
