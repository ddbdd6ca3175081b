package tiktok.auth;

import tiktok.base.BaseRequest;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): a sign-in request that its web sign-in screen serves. */
public class AuthRequest extends BaseRequest {
    public String redirectUri;
    public String clientKey;
    public String state;
    public String scope;
    public String optionalScope0;
    public String optionalScope1;
    public String language;
    public Object callerPackage;
}
