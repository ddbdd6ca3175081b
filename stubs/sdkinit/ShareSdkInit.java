package sdkinit;

import android.content.Context;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): its one-time set-up; nothing is set up here beyond the flag. */
public final class ShareSdkInit {
    public static volatile boolean initialized;

    private ShareSdkInit() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
