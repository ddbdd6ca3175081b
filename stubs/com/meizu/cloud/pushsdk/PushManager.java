package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Stand-in for the Meizu push SDK, which is not available here: the device is never a Meizu, so
 * there is no push id and registering does nothing.
 */
public final class PushManager {
    private PushManager() {
    }

    public static boolean isBrandMeizu() {
        return false;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }

    public static void clearNotification(Context context) {
    }
}
