package com.renvozo.library.account.event;

/**
 * H5 页面请求打开登录页，action 为页面带来的登录动作。
 */
public class AccountSdkWebOpenLoginEvent {
    public final String action;

    public AccountSdkWebOpenLoginEvent(String action) {
        this.action = action;
    }
}
