package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

/**
 * Stand-in for the vivo push SDK's client (the SDK is not available here): the device has no vivo
 * push service, so push is unsupported, turning it on or off reports failure, and there is no
 * registration id.
 */
public final class PushClient {
    /** State reported when the vivo push service is missing. */
    private static final int STATE_UNSUPPORTED = 101;
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public String getVersion() {
        return "";
    }

    public void initialize(PushConfig config) throws VivoPushException {
        throw new VivoPushException(STATE_UNSUPPORTED, "vivo push service not available");
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener != null) listener.onFail(STATE_UNSUPPORTED);
    }
}
