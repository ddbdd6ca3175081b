package com.hihonor.push.sdk;

import android.content.Context;

/**
 * Stand-in for the Honor push SDK's client (the SDK is not available here): the device has no
 * Honor push service, so every call fails through its callback.
 */
public final class HonorPushClient {
    /** Code reported when the Honor push service is missing. */
    private static final int ERROR_NOT_SUPPORTED = 8001004;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInitEnabled) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        fail(callback);
    }

    public void turnOffNotificationCenterPush(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    public void requestNotificationPermission(HonorPushCallback<Void> callback) {
        fail(callback);
    }

    private static void fail(HonorPushCallback<?> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "Honor push service not available");
        }
    }
}
