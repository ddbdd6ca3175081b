package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 带入登录页的手机号：国家区号与号码。
 */
public class AccountSdkPhoneExtra implements Serializable {
    private final String areaCode;
    private final String phoneNumber;

    public AccountSdkPhoneExtra(String areaCode, String phoneNumber) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
