package com.renvozo.library.account.open;

/**
 * MTAccount.getLoginStatus 的结果：向账号服务确认后是否仍为登录状态。
 */
public interface OnLoginStatusCallback {
    void onComplete(boolean isLogin);
}
