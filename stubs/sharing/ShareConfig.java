package sharing;

import android.content.Context;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the share part's context and client key. */
public class ShareConfig {
    public final Context context;
    public final String clientKey;

    public ShareConfig(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }
}
