package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 手机号验证（登录、绑定、验证码）页面间传递的号码信息：区号、号码、脱敏号码、账号与来源。
 */
public class AccountSdkVerifyPhoneDataBean implements Serializable {
    private String phoneCC;
    private String phoneNum;
    private String phoneEncode;
    private String accountId;
    private String accountName;
    private String pwd;
    private String type;
    private int from;

    public String getPhoneCC() {
        return phoneCC;
    }

    public void setPhoneCC(String phoneCC) {
        this.phoneCC = phoneCC;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneEncode() {
        return phoneEncode;
    }

    public void setPhoneEncode(String phoneEncode) {
        this.phoneEncode = phoneEncode;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
