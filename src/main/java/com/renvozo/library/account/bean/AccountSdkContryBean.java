package com.renvozo.library.account.bean;

/**
 * 选择手机区号页交给 H5 的结果：国家的区号（转成 JSON 发给网页）。
 */
public class AccountSdkContryBean {
    private int country;

    public void setCountry(int country) {
        this.country = country;
    }
}
