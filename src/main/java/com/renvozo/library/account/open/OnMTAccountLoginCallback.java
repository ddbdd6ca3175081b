package com.renvozo.library.account.open;

/**
 * 由 MTAccount.login 的 LoginBuilder 带入的登录结果回调（AccountLoginHelper 按页面登记）。
 */
public interface OnMTAccountLoginCallback {

    /**
     * @param success 登录或注册成功为 true，未登录即关闭登录页为 false
     */
    void onLoginResult(boolean success);
}
