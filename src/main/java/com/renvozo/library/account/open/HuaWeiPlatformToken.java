package com.renvozo.library.account.open;

/**
 * 华为账号授权得到的令牌：ID token 作为 external_token，另带华为应用 id、unionId、昵称与头像。
 */
public class HuaWeiPlatformToken extends PlatformToken {
    private final String appId;
    private final String unionId;
    private final String displayName;
    private final String avatarUri;

    public HuaWeiPlatformToken(String idToken, String appId, String unionId, String displayName, String avatarUri) {
        setAccessToken(idToken);
        this.appId = appId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
    }

    public String getAppId() { return appId; }
    public String getUnionId() { return unionId; }
    public String getDisplayName() { return displayName; }
    public String getAvatarUri() { return avatarUri; }
}
