package com.renvozo.library.account.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 交给账号 H5 页面的客户端信息（转成 JSON）：应用与 SDK、登录态 token、设备、历史账号与页面安全区高度（dp）。
 */
public class AccountSdkMTAppClientInfo {
    private String client_id;
    private String client_secret;
    private String version;
    private String sdk_version;
    private String os_type;
    private String access_token;
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    private String gid;
    private JsonObject client_supports;
    private String client_channel_id;
    private String client_language;
    private String accountUUID;
    private String uid;
    private String host_client_id;
    private String module_client_id;
    private String module_client_secret;
    private String client_model;
    private String device_name;
    private String client_os;
    private JsonArray client_login_history;
    private JsonArray client_switch_account_list;
    private int status_bar_height;
    private int title_bar_height;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setClient_supports(JsonObject client_supports) {
        this.client_supports = client_supports;
    }

    public void setClient_channel_id(String client_channel_id) {
        this.client_channel_id = client_channel_id;
    }

    public void setClient_language(String client_language) {
        this.client_language = client_language;
    }

    public void setAccountUUID(String accountUUID) {
        this.accountUUID = accountUUID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHost_client_id(String host_client_id) {
        this.host_client_id = host_client_id;
    }

    public void setModule_client_id(String module_client_id) {
        this.module_client_id = module_client_id;
    }

    public void setModule_client_secret(String module_client_secret) {
        this.module_client_secret = module_client_secret;
    }

    public void setClient_model(String client_model) {
        this.client_model = client_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setClient_os(String client_os) {
        this.client_os = client_os;
    }

    public void setClient_login_history(JsonArray client_login_history) {
        this.client_login_history = client_login_history;
    }

    public void setClient_switch_account_list(JsonArray client_switch_account_list) {
        this.client_switch_account_list = client_switch_account_list;
    }

    public void setStatus_bar_height(int status_bar_height) {
        this.status_bar_height = status_bar_height;
    }

    public void setTitle_bar_height(int title_bar_height) {
        this.title_bar_height = title_bar_height;
    }
}
