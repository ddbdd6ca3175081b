package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 校验最近登录账号的设备密码：是否仍有效，以及该账号最新的头像、昵称、登录记录、会员信息与新的设备密码。
 */
public class AccountSdkCheckDevicePwdBean implements Serializable {

    public static class ResponseBean implements Serializable {
        @SerializedName("is_valid")
        private int isValid;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("screen_name")
        private String screenName;

        @SerializedName("login_history")
        private String loginHistory;

        @SerializedName("vip")
        private AccountVipBean vip;

        @SerializedName("device_login_pwd")
        private String deviceLoginPwd;

        public boolean isValid() {
            return isValid == 1;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getLoginHistory() {
            return loginHistory;
        }

        public AccountVipBean getVip() {
            return vip;
        }

        public String getDeviceLoginPwd() {
            return deviceLoginPwd;
        }
    }
}
