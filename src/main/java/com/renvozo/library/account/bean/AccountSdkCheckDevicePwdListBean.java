package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 批量校验最近登录账号的设备密码：每个账号是否仍有效（按 client_id），以及该账号最新的头像、昵称、
 * 登录记录、登录方式、会员信息与刷新后的设备密码。
 */
public class AccountSdkCheckDevicePwdListBean implements Serializable {

    public static class ResponseBean implements Serializable {
        @SerializedName("is_valid")
        private int isValid;
        @SerializedName("client_id")
        private String clientId;
        @SerializedName("device_login_pwd")
        private String deviceLoginPwd;
        @SerializedName("refresh_device_login_pwd")
        private String refreshDeviceLoginPwd;
        @SerializedName("screen_name")
        private String screenName;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("login_history")
        private String loginHistory;
        @SerializedName("login_method_list")
        private List<LoginMethodBean> loginMethodList;
        @SerializedName("vip")
        private AccountVipBean vip;

        public boolean isCheckValid() { return isValid == 1; }
        public String getClientId() { return clientId; }
        public String getDeviceLoginPwd() { return deviceLoginPwd; }
        public String getRefreshDeviceLoginPwd() { return refreshDeviceLoginPwd; }
        public String getScreenName() { return screenName; }
        public String getAvatar() { return avatar; }
        public String getLoginHistory() { return loginHistory; }
        public List<LoginMethodBean> getLoginMethodList() { return loginMethodList; }
        public AccountVipBean getVip() { return vip; }
    }
}
