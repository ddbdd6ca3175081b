package wechat;

/**
 * The app's WeChat Open Platform id, used by the pay callbacks and channels to reach the WeChat
 * SDK. This build has none configured: it stays empty.
 */
public final class WechatConfig {

    public static String appId = "";
}
