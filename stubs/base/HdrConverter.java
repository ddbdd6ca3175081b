package base;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): a response of the TikTok app; getType() is 2 for sign-in, 4 for a share. */
public abstract class HdrConverter {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
