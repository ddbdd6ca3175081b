package tiktok.utils;

import android.util.Base64;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): encodes the caller's package name for the sign-in page. */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
