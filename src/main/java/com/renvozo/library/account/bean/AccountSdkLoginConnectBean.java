package com.renvozo.library.account.bean;

/**
 * 本地保存的一个 client 的登录态（AccountSdkTokenKeeperUtils）：令牌、过期与刷新时间（秒），
 * 以及用户信息的 JSON（user_ex）。
 */
public class AccountSdkLoginConnectBean {
    private String access_token;
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    private long refresh_time;
    private String webview_token;
    private String open_access_token;
    private String user_ex;
    private String suggested_info_ex;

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
    public String getOpen_access_token() { return open_access_token; }
    public void setOpen_access_token(String open_access_token) { this.open_access_token = open_access_token; }
    public String getUser_ex() { return user_ex; }
    public void setUser_ex(String user_ex) { this.user_ex = user_ex; }
    public String getSuggested_info_ex() { return suggested_info_ex; }
    public void setSuggested_info_ex(String suggested_info_ex) { this.suggested_info_ex = suggested_info_ex; }
}
