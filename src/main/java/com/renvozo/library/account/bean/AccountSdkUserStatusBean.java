package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 手机号对应账号的状态查询结果。
 */
public class AccountSdkUserStatusBean implements Serializable {

    public static class ResponseBean implements Serializable {
    }
}
