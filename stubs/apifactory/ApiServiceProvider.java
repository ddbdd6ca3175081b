package apifactory;

import android.app.Activity;

import app.share.ShareDispatcher;
import authorize.AuthImpl;
import sharing.ShareConfig;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): its factory of the API object (app.share.ShareDispatcher) for an activity. */
public final class ApiServiceProvider {
    private ApiServiceProvider() {
    }

    public static ShareDispatcher create(Activity activity) {
        return new ShareDispatcher(activity, new AuthImpl(), new ShareConfig(activity, null));
    }
}
