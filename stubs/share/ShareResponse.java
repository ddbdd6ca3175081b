package share;

import base.HdrConverter;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the TikTok app's answer to a share (errorCode 0 shared, -2 cancelled). */
public class ShareResponse extends HdrConverter {
    @Override
    public int getType() {
        return 4;
    }
}
