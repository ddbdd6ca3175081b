package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * 账号 H5 页面的客户端配置：是否开放 YY 登录、海外包是否开放手机号登录、退出登录是否由宿主自行处理，
 * 以及当前的邮箱登录方式（随页面参数 clientConfigs 交给 H5）。未配置时取默认值。
 */
public class AccountSdkClientConfigs implements Serializable {
    private static final AccountSdkClientConfigs INSTANCE = new AccountSdkClientConfigs();

    private boolean enable_yy;
    private Boolean abroad_enable_phone;
    private boolean custom_logout;
    private String email_login_method;

    public static AccountSdkClientConfigs getInstance() {
        return INSTANCE;
    }

    /** With copy, a copy that can be changed for one page without touching the shared configs. */
    public static AccountSdkClientConfigs getInstance(boolean copy) {
        if (!copy) {
            return INSTANCE;
        }
        AccountSdkClientConfigs configs = new AccountSdkClientConfigs();
        configs.enable_yy = INSTANCE.enable_yy;
        configs.abroad_enable_phone = INSTANCE.abroad_enable_phone;
        configs.custom_logout = INSTANCE.custom_logout;
        configs.email_login_method = INSTANCE.email_login_method;
        return configs;
    }

    public boolean getEnable_yy() { return enable_yy; }
    public Boolean getAbroad_enable_phone() { return abroad_enable_phone; }
    public boolean isCustomLogout() { return custom_logout; }
    public String getEmailLoginMethod() { return email_login_method; }
    public void setEmailLoginMethod(String emailLoginMethod) { this.email_login_method = emailLoginMethod; }
}
