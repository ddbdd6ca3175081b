package target;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.base.b_2;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the check of the TikTok (trill) app. */
public class AwemeTargetHandler extends b_2 {
    public AwemeTargetHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.trill";
    }
}
