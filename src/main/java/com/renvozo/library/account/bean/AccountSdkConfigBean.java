package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账号SDK的线上配置（app_config 接口返回）：登录页的开关、背景、绑定手机页样式、邮件订阅、三方登录图标顺序。
 * Int switches are 1 for on, 0 for off.
 */
public class AccountSdkConfigBean implements Serializable {

    public static class Response implements Serializable {
        public int allow_collect;
        public int open_login_history = 1;
        public int platform_first;
        public int sms_login_after_quick_login;
        public int silent_login;
        /** 0: the caller's bind-phone mode; 1: binding can't be skipped; 2: binding can be skipped. */
        public int online_bind_phone_ui;
        public String background_image;
        public String background_video;
        public int miaoyan_support = 1;
        public int password_email_login;
        public int mainland_login_plan;
        public int voice_verify_code;
        public int display_platform;
        public int agree_policy;
        @SerializedName("email_subscribe")
        public EmailSubscribe emailSubscribe;
        public IconInfo icon_info;
    }

    /** The email-subscription row of the email sign-up pages. */
    public static class EmailSubscribe implements Serializable {
        public int show;
        public String message;
        @SerializedName("default_checked")
        public int defaultChecked;
    }

    /** Third-party login icon codes per login page, for Chinese and other languages. */
    public static class IconInfo implements Serializable {
        public Codes page_sms;
        public Codes page_login;
        public Codes page_phone;
        public Codes page_email;
        public Codes page_ex_login_history;
    }

    public static class Codes implements Serializable {
        public String zh;
        public String en;
    }
}
