package com.renvozo.library.account.event;

/**
 * 第三方登录失败，msg 为失败提示（可为空）。
 */
public class AccountSdkLoginFailEvent {
    public final String msg;

    public AccountSdkLoginFailEvent(String msg) {
        this.msg = msg;
    }
}
