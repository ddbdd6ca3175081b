package com.renvozo.library.account.city.util;

import java.io.Serializable;

/**
 * 选择的手机区号（不含 "+"，例如 "86"），由选择区号页以 MOBILE_CODE_BEAN 返回。
 */
public class AccountSdkMobileCodeBean implements Serializable {
    private String code;

    public AccountSdkMobileCodeBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
