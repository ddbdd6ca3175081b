package tiktok.base;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): a response to the app that asked. */
public class BaseResponse {
    public int errorCode;
    public String errorMsg;
}
