package com.renvozo.library.account.bean;

/**
 * 本机保存的设备登录密码（JSON 存储）。
 */
public class AccountSdkDevicePasswordBean {
    private String devicePassword;

    public String getDevicePassword() {
        return devicePassword;
    }
}
