package com.renvozo.library.account.analytics

/**
 * Each screenName string is what gets sent as "screen_name" or "current_alert". Renaming a
 * constant is free, but changing a string changes reported data. Several strings differ from their
 * constant names, e.g. PRIVACY sends "privacy_alert" and AUTH_LOGIN sends "scan".
 */
enum class ScreenName(val screenName: String) {
    /***页面名称 start***/
    RECENT("recent"),//最近编辑
    SSO("sso"),//SSO授权
    HISTORY("history"),//历史登录

    PLATFORM("platform"),//三方登录

    SMS("sms"),//短信登录
    QUICK("quick"),//一键登录
    PASSWORD("password"),//密码登录
    PHONE_REGISTER("phone_register"),//手机注册

    EMAIL("email"),//邮箱登录
    EMAIL_SEND_CODE("email_send_code"),//邮箱登录-已发送邮件
    EMAIL_VERIFY_CODE("email_verify_code"),//邮箱登录-验证码输入
    EMAIL_REGISTER("email_register"),//邮箱注册
    /***页面名称 end***/

    /*************绑定************/
    SWITCH("switch"),//编辑状态
    QUICK_BIND("quick_bind"),// 号码一键绑定
    SMS_BIND("sms_bind"),// 发送验证码绑定
    SMS_UNBIND("sms_unbind"),// 发送验证码解绑
    SMS_VERIFY_PHONE("sms_verify_phone"),// 绑定继续验证，验证原手机号
    SMS_CHANGE_PHONE("sms_change_phone"),// 绑定继续验证，更换手机号

    /*************独立弹窗************/
    PRIVACY("privacy_alert"),//隐私协议弹窗/隐私弹窗
    EMAIL_VERIFY("email_verify"),// 邮箱验证弹窗
    PHONE_VERIFY("phone_verify"),// 手机号验证弹窗
    /**
     * The value has no underscore between "verify" and "code".
     */
    VERIFY_CODE_ALERT("verifycode_alert"),// 验证码弹窗
    SMS_VERIFY("sms_verify"),// 获取短信弹窗
    QUIT_SMS_ALERT("quit_sms_alert"),// 退出短信弹窗


    /*************授权登录************/
    AUTH_LOGIN("scan"),//扫描二维码
    /*论坛 权益弹窗*/
    PRIVACY_GAIN_POWER_POP("gain_power_pop"),//论坛 权益弹窗
    /*四个云盘的页面*/
    YunPanOnekeyLogin("yunpan_login_auth"),//登录-云盘
    YunPanSmsLogin("yunpan_sms_login_auth"),//登录-云盘-短信登录
    YunPanOnekeyAuth("yunpan_auth"),//非登录-云盘
    YunPanSmsAuth("yunpan_sms_auth"),//非登录-云盘-短信授权
}
