package com.renvozo.webview.listener;

/**
 * 打开登录页面
 */
public interface  LoginPageListener{

    /**
     * 打开登录页面
     */
    void openLoginPage(int loginType);
}
