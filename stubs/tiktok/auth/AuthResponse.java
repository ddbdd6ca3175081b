package tiktok.auth;

import tiktok.base.BaseResponse;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the answer of its web sign-in screen. */
public class AuthResponse extends BaseResponse {
    public String authCode;
    public String state;
    public String grantedScopes;
}
