package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 刷新 access_token 的结果：新的 access_token / refresh_token 及其过期时间、刷新时间与网页登录态 token。
 */
public class AccountSdkRefreshTokenBean {

    public static class ResponseBean {
        @SerializedName("access_token")
        private String access_token;

        @SerializedName("expires_at")
        private long expires_at;

        @SerializedName("refresh_token")
        private String refresh_token;

        @SerializedName("refresh_expires_at")
        private long refresh_expires_at;

        @SerializedName("refresh_time")
        private long refresh_time;

        @SerializedName("webview_token")
        private String webviewToken;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public long getExpires_at() {
            return expires_at;
        }

        public void setExpires_at(long expires_at) {
            this.expires_at = expires_at;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public long getRefresh_expires_at() {
            return refresh_expires_at;
        }

        public void setRefresh_expires_at(long refresh_expires_at) {
            this.refresh_expires_at = refresh_expires_at;
        }

        public long getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(long refresh_time) {
            this.refresh_time = refresh_time;
        }

        public String getWebviewToken() {
            return webviewToken;
        }

        public void setWebviewToken(String webviewToken) {
            this.webviewToken = webviewToken;
        }
    }
}
