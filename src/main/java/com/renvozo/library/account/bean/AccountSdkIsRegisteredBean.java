package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机号是否已注册的查询结果：is_registered 为 0 表示未注册；已注册时 user 为该号码的账号，
 * current_user 为当前登录的账号；exist / log_off / log_off_audit 为账号是否存在与注销状态（0 为否）。
 */
public class AccountSdkIsRegisteredBean implements Serializable {

    public static class ResponseInfo implements Serializable {
        @SerializedName("is_registered")
        private int is_registered;

        @SerializedName("exist")
        private int exist;

        @SerializedName("log_off")
        private int log_off;

        @SerializedName("log_off_audit")
        private int log_off_audit;

        @SerializedName("user")
        private UserData user;

        @SerializedName("current_user")
        private UserData current_user;

        public int getIs_registered() {
            return is_registered;
        }

        public void setIs_registered(int is_registered) {
            this.is_registered = is_registered;
        }

        public int getExist() {
            return exist;
        }

        public void setExist(int exist) {
            this.exist = exist;
        }

        public int getLog_off() {
            return log_off;
        }

        public void setLog_off(int log_off) {
            this.log_off = log_off;
        }

        public int getLog_off_audit() {
            return log_off_audit;
        }

        public void setLog_off_audit(int log_off_audit) {
            this.log_off_audit = log_off_audit;
        }

        public UserData getUser() {
            return user;
        }

        public void setUser(UserData user) {
            this.user = user;
        }

        public UserData getCurrent_user() {
            return current_user;
        }

        public void setCurrent_user(UserData current_user) {
            this.current_user = current_user;
        }
    }

    /**
     * 账号的昵称与头像。
     */
    public static class UserData implements Serializable {
        @SerializedName("screen_name")
        private String screen_name;

        @SerializedName("avatar")
        private String avatar;

        public String getScreen_name() {
            return screen_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
