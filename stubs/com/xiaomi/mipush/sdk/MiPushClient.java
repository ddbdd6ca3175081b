package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK (MiPush, not served): this device has no Xiaomi push service, so it never has a registration id and
 * registering fails at once.
 */
public final class MiPushClient {
    private MiPushClient() {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void registerPush(Context context, String appId, String appKey, PushConfiguration configuration) {
        throw new IllegalStateException("Xiaomi push service not available on this device");
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static void clearNotification(Context context) {
    }
}
