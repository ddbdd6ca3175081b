package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;

/**
 * 拉取当前登录用户最新信息的结果。
 */
public interface OnLoginInfoCallback {
    void onLoginInfoSuccess(AccountSdkLoginSuccessBean loginSuccessBean);

    void onLoginInfoFail(String message);
}
