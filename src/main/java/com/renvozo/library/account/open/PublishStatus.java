package com.renvozo.library.account.open;

/**
 * 宿主的发布状态（AccountInitInfo），默认 RELEASE；ALPHA 时账号请求带 debug_mode=1。
 */
public enum PublishStatus {
    RELEASE,
    ALPHA
}
