package com.renvozo.library.account.open;

/**
 * LoginBuilder 指定的首个登录页：ALL 由路由按配置与历史用户选择，SMS_LOGIN 为短信登录，PHONE 为手机号登录。
 */
public enum DefaultLoginScene {
    ALL,
    SMS_LOGIN,
    PHONE
}
