package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 检查当前账号是否已在别处被下线的结果，带服务端的 meta。
 */
public class AccountSdkCheckOfflineBean implements Serializable {
    @SerializedName("meta")
    private AccountApiResult.MetaBean meta;

    @SerializedName("response")
    private ResponseBean response;

    public AccountApiResult.MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean implements Serializable {
    }
}
