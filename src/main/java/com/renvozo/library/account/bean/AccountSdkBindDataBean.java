package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 绑定手机页的入参：发起绑定的第三方平台，以及第三方登录成功后尚未完成的登录数据（为空表示已登录用户主动绑定）。
 */
public class AccountSdkBindDataBean implements Serializable {
    private String platform;
    private AccountSdkLoginSuccessBean loginData;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public AccountSdkLoginSuccessBean getLoginData() {
        return loginData;
    }

    public void setLoginData(AccountSdkLoginSuccessBean loginData) {
        this.loginData = loginData;
    }
}
