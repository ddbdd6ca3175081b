package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扫码授权登录：二维码所属的应用（client id 与名称）。
 */
public class AccountQrCodeResult implements Serializable {
    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_name")
    private String clientName;

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }
}
