package com.renvozo.library.account.open;

/**
 * 第三方平台授权得到的令牌，交给账号服务换取登录（external_token 等参数）。
 */
public class PlatformToken {
    private String accessToken;
    private String refreshToken;
    private String expiresIn;
    private int cnMode;
    private String cnBizSeq;
    private String taobao_user_nick;
    private String taobao_avatar_url;
    private long yyUid;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getExpiresIn() { return expiresIn; }
    public void setExpiresIn(String expiresIn) { this.expiresIn = expiresIn; }
    public int getCnMode() { return cnMode; }
    public void setCnMode(int cnMode) { this.cnMode = cnMode; }
    public String getCnBizSeq() { return cnBizSeq; }
    public void setCnBizSeq(String cnBizSeq) { this.cnBizSeq = cnBizSeq; }
    public String getTaobao_user_nick() { return taobao_user_nick; }
    public void setTaobao_user_nick(String taobao_user_nick) { this.taobao_user_nick = taobao_user_nick; }
    public String getTaobao_avatar_url() { return taobao_avatar_url; }
    public void setTaobao_avatar_url(String taobao_avatar_url) { this.taobao_avatar_url = taobao_avatar_url; }
    public long getYyUid() { return yyUid; }
    public void setYyUid(long yyUid) { this.yyUid = yyUid; }
}
