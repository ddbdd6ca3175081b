package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO (HeyTap) push SDK, which is not available here: this device has no OPPO
 * push service, so push is never supported and a registration reports an error.
 */
public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(-1, "OPPO push service not available", context == null ? null : context.getPackageName(), null);
        }
    }

    public static void requestNotificationPermission() {
    }

    public static void unRegister() {
    }
}
