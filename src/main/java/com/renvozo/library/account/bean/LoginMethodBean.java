package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 历史账号的一种登录方式：方式名、内容（如打码的手机号）与平台值（AccountSdkPlatform 的 value）。
 */
public class LoginMethodBean implements Serializable {
    private String method;
    private String content;
    private String platform;

    public String getMethod() { return method; }
    public String getContent() { return content; }
    public String getPlatform() { return platform; }
}
