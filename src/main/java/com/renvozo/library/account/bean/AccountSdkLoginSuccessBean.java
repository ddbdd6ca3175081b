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
}
