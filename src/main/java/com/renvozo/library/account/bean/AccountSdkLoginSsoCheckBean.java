package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 其他应用（同一账号体系）的登录态：用于"使用某应用的账号登录"。
 */
public class AccountSdkLoginSsoCheckBean implements Serializable {

    /**
     * 服务端对各应用 access_token 的校验结果（含最新的会员信息）。
     */
    public static class ResponseBean implements Serializable {
        @SerializedName("access_token_list")
        private List<DataBean> access_token_list;

        public List<DataBean> getAccess_token_list() {
            return access_token_list;
        }

        public void setAccess_token_list(List<DataBean> access_token_list) {
            this.access_token_list = access_token_list;
        }
    }

    /**
     * 某个应用里已登录的账号。两条记录是同一账号登录态，当且仅当应用（client_id）与账号（uid）相同。
     */
    public static class DataBean implements Serializable {
        @SerializedName("client_id")
        private String client_id;

        @SerializedName("access_token")
        private String access_token;

        @SerializedName("uid")
        private String uid;

        @SerializedName("app_name")
        private String app_name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("screen_name")
        private String screen_name;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("vip")
        private AccountVipBean vip;

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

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

        public AccountVipBean getVip() {
            return vip;
        }

        public void setVip(AccountVipBean vip) {
            this.vip = vip;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;
            DataBean other = (DataBean) o;
            return Objects.equals(client_id, other.client_id) && Objects.equals(uid, other.uid);
        }

        @Override
        public int hashCode() {
            return Objects.hash(client_id, uid);
        }
    }
}
