package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 未登录时换取的模糊 token 结果。
 */
public class AccountSdkFuzzyTokenBean implements Serializable {

    public static class ResponseBean implements Serializable {
    }
}
