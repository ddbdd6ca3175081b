package base;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): a request another app hands to this one. */
public class BaseRequest {
}
