package com.renvozo.library.bradeza;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushSender;

/**
 * Receives the vivo registration id and reports it as the token of channel 9. The context is kept
 * by PushChannel9 when the channel is switched, for ids that arrive later.
 */
public class VIVOReceiver extends OpenClientPushMessageReceiver {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Context ctx = context != null ? context.getApplicationContext() : sContext;
        PushSender.getLogger().info("vivo onReceiveRegId " + regId);
        if (ctx != null && !TextUtils.isEmpty(regId)) {
            PushSender.sendTokenRemoved(ctx, PushChannel9.CHANNEL_ID, regId);
        }
    }
}
