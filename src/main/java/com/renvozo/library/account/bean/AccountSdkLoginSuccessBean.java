package com.renvozo.library.account.bean;

import com.renvozo.library.account.open.AccountUserBean;

/**
 * 账号服务登录、注册、绑定与刷新令牌接口的 response：令牌（过期与刷新时间为秒）、用户信息与后续步骤标志。
 */
public class AccountSdkLoginSuccessBean implements java.io.Serializable {
    private String access_token;
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    private long refresh_time;
    private String webview_token;
    private AccountUserBean user;
    private String platform;
    private long client_id;
    private int is_register;
    private boolean register_process;
    private String register_token;
    private boolean need_phone;
    private boolean bind_phone_suggest;
    private String device_login_pwd;

    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public long getExpires_at() { return expires_at; }
    public void setExpires_at(long expires_at) { this.expires_at = expires_at; }
    public String getRefresh_token() { return refresh_token; }
    public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
    public long getRefresh_expires_at() { return refresh_expires_at; }
    public void setRefresh_expires_at(long refresh_expires_at) { this.refresh_expires_at = refresh_expires_at; }
    public long getRefresh_time() { return refresh_time; }
    public void setRefresh_time(long refresh_time) { this.refresh_time = refresh_time; }
    public String getWebview_token() { return webview_token; }
    public void setWebview_token(String webview_token) { this.webview_token = webview_token; }
    public AccountUserBean getUser() { return user; }
    public void setUser(AccountUserBean user) { this.user = user; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public long getClient_id() { return client_id; }
    /** 1 为本次新注册。 */
    public int getIs_register() { return is_register; }
    public boolean isRegister_process() { return register_process; }
    public String getRegister_token() { return register_token; }
    public boolean isNeed_phone() { return need_phone; }
    public boolean isBind_phone_suggest() { return bind_phone_suggest; }
    public String getDevice_login_pwd() { return device_login_pwd; }

    /** 绑定/关联手机接口返回：当前账号 uid、关联的手机与关联账号，以及第三方平台的昵称与头像。 */
    private long uid;
    private String assoc_phone;
    private int assoc_phone_cc;
    private long assoc_uid;
    private String assoc_phone_encoded;
    private ExternalUserInfo external_user_info;
    /** 需要图形验证码时拉起验证码所需的参数。 */
    private java.util.Map<String, String> captcha_data;
    /** 邮箱注册后仍需验证邮箱。 */
    private boolean need_verify_email;

    public long getUid() { return uid; }
    public String getAssocPhone() { return assoc_phone; }
    public int getAssocPhoneCc() { return assoc_phone_cc; }
    public long getAssocUid() { return assoc_uid; }
    public String getAssocPhoneEncoded() { return assoc_phone_encoded; }
    public ExternalUserInfo getExternalUserInfo() { return external_user_info; }
    public java.util.Map<String, String> getCaptchaData() { return captcha_data; }
    public boolean isNeed_verify_email() { return need_verify_email; }

    public static class ExternalUserInfo implements java.io.Serializable {
        private String screen_name;
        private String avatar;

        public String getScreenName() { return screen_name; }
        public String getAvatar() { return avatar; }
    }
}
