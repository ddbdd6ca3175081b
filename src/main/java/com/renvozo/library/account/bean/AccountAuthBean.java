package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 网页授权：可以写入登录 cookie 的站点（host）与其 client id。
 */
public class AccountAuthBean implements Serializable {

    public static class ResponseBean implements Serializable {
        @SerializedName("auth_list")
        private List<AuthBean> authList;

        public List<AuthBean> getAuthList() {
            return authList;
        }
    }

    public static class AuthBean implements Serializable {
        @SerializedName("client_id")
        private String client_id;

        @SerializedName("host")
        private String host;

        public String getClient_id() {
            return client_id;
        }

        public String getHost() {
            return host;
        }
    }
}
