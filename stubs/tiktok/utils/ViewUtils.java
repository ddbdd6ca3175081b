package tiktok.utils;

import android.view.View;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): sets a view's visibility when there is a view. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisibility(int visibility, View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
