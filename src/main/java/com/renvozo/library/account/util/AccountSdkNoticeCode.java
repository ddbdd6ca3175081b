/*
 * Defines the string codes exchanged in messages between the core and the SDK. They cover
 * verification states, password setup, identity checks, phone binding, account removal, user-info
 * cache updates and page navigation. The values are compile-time String constants, so Java copies
 * them into calling classes; changing one means recompiling every class that uses it.
 */
package com.renvozo.library.account.util;

/**
 * Core 和 SDK 之间的消息通信中 的 code
 */

public class AccountSdkNoticeCode {
    /**
     * Codes are compared as text, so the receiver must match the exact string. The 1000 range
     * covers secondary-verification flow states.
     */
    public static final String CODE_VERIFY_IGNORE = "1000"; //忽略二次验证
    public static final String CODE_VERIFY_ENTER = "1001"; //进入二次验证
    public static final String CODE_VERIFY_SUCCESS = "1002"; //二次验证通过
    public static final String CODE_VERIFYING = "1003"; //二次验证中
    public static final String CODE_VERIFY_FAILED = "1005"; //二次验证失败
    public static final String CODE_VERIFY_CANCEL = "1006"; //二次验证取消
    /**
     * The two password results differ only in whether a phone is already bound, so the receiver
     * can choose the next step.
     */
    public static final String CODE_SET_PASSWORD_SUCCESS_4001 = "4001"; //设置密码成功，无绑定手机
    public static final String CODE_SET_PASSWORD_SUCCESS_4002 = "4002"; //设置密码成功，有绑定手机
    public static final String CODE_VERIFY_SUCCESS_FOR_CHANGE_PHONE = "1010"; //验证成功 换绑手机号使用

    /**
     * Identity-verification codes continue the 1000 range after the verification states above.
     */
    public static final String CODE_UPLOAD_ID_VERIFY = "1011"; //上传身份验证
    public static final String CODE_ID_VERIFY_CANCEL = "1012";//中断身份验证
    public static final String CODE_ID_VERIFY_BACK = "1013";//退出验证后台
    public static final String CODE_CAPTCHA_CODE = "1014";//发送验证码

    public static final String CODE_FACE_VERIFY_STARTING = "1016";//人脸验证中

    public static final String CODE_VERIFY_BACK = "1017";  //退出验证后台

    /**
     * The 5000-range codes mix account removal, silent login, age checks, page navigation and user
     * cache updates. They are declared out of numeric order.
     */
    public static final String CODE_ACCOUNT_REMOVE = "5004";  //注销账号

    public static final String CODE_ACCOUNT_REMOVE_CLOSE_PAGE = "5006";  //注销账号结果，退出webview

    /**
     * Third-party binding is the only code in the 6000 range.
     */
    public static final String CODE_BIND_THIRD_PLATFORM_OK = "6000"; //绑定第三方账号成功
    public static final String CODE_ID_SELECT_ADDRESS = "5008";  //选择地址

    public static final String CODE_SILENT_LOGIN = "5007";  //静默登录

    public static final String CODE_THREETEEN_AUTH_END_TO_CLIENT = "5002";//向Client端发送已成年信息
    public static final String CODE_THREETEEN_AUTH_END = "5003";//未成年限制功能

    public static final String START_ACCOUNT_PROFILE = "5016";//打开个人信息界面
    public static final String FINISH_AND_BACK_LOGIN = "5015";//关闭账号中心相关的界面并回到登录页面

    public static final String CODE_USER_INFO_UPDATE = "5000";  //用户信息有更新，可更新本地缓存的用户信息
    public static final String CODE_USER_INFO_CLEAR = "5001";//清除用户账号缓存

    /**
     * Phone binding changes use the 2000 range.
     */
    public static final String CODE_USER_PHONE_BIND = "2000"; //绑定手机
    public static final String CODE_USER_PHONE_CHANGE = "2001"; //更换手机
    public static final String CODE_USER_PHONE_DELETE = "2003"; //删除手机
    public static final String CODE_USER_PHONE_UNBIND = "2004"; //解除绑定手机


    /**
     * 1009 belongs to the 1000 range even though it is declared last.
     */
    public static final String CODE_ALLOW_COLLECTION = "1009"; // 通知是否允许采集信息

}
