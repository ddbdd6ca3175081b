package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 通用接口（发送验证码、校验等）的返回数据：需要图形验证码时，captcha_data 为拉起验证码所需的参数。
 */
public class AccountCommonBean {
    @SerializedName("captcha_data")
    private Map<String, String> captchaData;

    public Map<String, String> getCaptchaData() {
        return captchaData;
    }

    public void setCaptchaData(Map<String, String> captchaData) {
        this.captchaData = captchaData;
    }
}
