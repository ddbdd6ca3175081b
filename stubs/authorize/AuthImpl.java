package authorize;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): its sign-in part, which its API object (app.share.ShareDispatcher) is built with. */
public class AuthImpl {
}
