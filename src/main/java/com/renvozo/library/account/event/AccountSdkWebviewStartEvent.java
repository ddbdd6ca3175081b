package com.renvozo.library.account.event;

/**
 * 账号网页开始加载。
 */
public class AccountSdkWebviewStartEvent {
    public AccountSdkWebviewStartEvent() {
    }
}
