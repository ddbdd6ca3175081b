package authorize;

import base.HdrConverter;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the TikTok app's answer to a sign-in, with the code to exchange for a token. */
public class AuthResponse extends HdrConverter {
    public String authCode;
    public String state;
    public String grantedPermissions;

    @Override
    public int getType() {
        return 2;
    }
}
