package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 可用于共享登录（SSO）的一个同开发者应用中的账号：应用与账号信息，给宿主 app 展示用。
 */
public class AccountSdkSsoBean implements Serializable {
    private String clientId;
    private String accessToken;
    private String uid;
    private String appName;
    private String icon;
    private String screenName;
    private String avatar;
    private AccountVipBean vip;

    /** A copy of one entry of the server's SSO check list. */
    public static AccountSdkSsoBean clone(AccountSdkLoginSsoCheckBean.DataBean dataBean) {
        AccountSdkSsoBean bean = new AccountSdkSsoBean();
        bean.clientId = dataBean.getClient_id();
        bean.accessToken = dataBean.getAccess_token();
        bean.uid = dataBean.getUid();
        bean.appName = dataBean.getApp_name();
        bean.icon = dataBean.getIcon();
        bean.screenName = dataBean.getScreen_name();
        bean.avatar = dataBean.getAvatar();
        bean.vip = dataBean.getVip();
        return bean;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatar() {
        return avatar;
    }

    public AccountVipBean getVip() {
        return vip;
    }
}
