/*
 * Controls HMS push as channel 6. turnOnPush switches off HMS auto-init, reads the app id from the
 * AGConnect configuration, and fetches a token for the HCM scope. A non-empty token goes to
 * PushSender, while empty tokens and ApiExceptions go to ErrorLog. isSupportPush reports support
 * for every device, and turnOffPush only clears PushSender's stored flag without calling the SDK.
 */
package com.renvozo.library.bradeza;

import logging.Logger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import app.push.PushSender;

import report.ErrorLog;

public class PushChannel6 {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile PushChannel6 instance;
    private HuaweiApiClient huaweiApiClient;

    public static PushChannel6 getInstance() {
        if (instance == null) {
            synchronized (PushChannel6.class) {
                // Checked again under the lock, so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new PushChannel6();
                }
            }
        }
        return instance;
    }

    public static void init(Bundle metaData) {
        boolean isDebuggable = metaData.getBoolean("debug");
        PushSender.getLogger().info("HMS isDebuggable " + isDebuggable);
    }

    public static boolean isSupportPush(Context context) {
        // No device check is made; true is returned for any context, including null.
        return true;
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOff6 Context is null");
            return;
        }
        if (PushSender.isChannelTurnedOn(context, 6)) {
            PushSender.getLogger().info("HMS turnOff");
            PushSender.setChannelTurnedOn(context, 6, false);
        }
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn6 Context is null");
            ErrorLog.record("Context_Null");
            return;
        }
        PushSender.getLogger().info("HMS turnOn");
        // Auto-init is turned off when it is on, so tokens come from the explicit getToken call
        // below.
        if (HmsMessaging.getInstance(context).isAutoInitEnabled()) {
            HmsMessaging.getInstance(context).setAutoInitEnabled(false);
        }
        try {
            String appId = new AGConnectOptionsBuilder().build(context).getString("client/app_id");
            Logger lg = PushSender.getLogger();
            lg.verbose(lg.tag, "get appId from context:" + appId);
            // The token is requested for the configured app id and the HCM scope; tokens can also
            // arrive later through HMSPushService.onNewToken on the same channel.
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            Logger lg2 = PushSender.getLogger();
            lg2.verbose(lg2.tag, "get token:" + token);
            if (!TextUtils.isEmpty(token)) {
                Logger lg3 = PushSender.getLogger();
                lg3.verbose(lg3.tag, "sending token to server. token:" + token);
                PushSender.sendTokenRemoved(context, 6, token);
            } else {
                // An empty or null token is not forwarded; only its text is recorded.
                ErrorLog.record("hms token is : " + token);
            }
        } catch (ApiException e2) {
            Logger lg4 = PushSender.getLogger();
            // An ApiException is logged and recorded twice, once as its text and once as a fixed
            // marker, and it does not stop the channel from being marked on.
            lg4.logError(lg4.tag, "huawei register", e2);
            ErrorLog.record(e2.toString());
            ErrorLog.record("Huawei_Excep");
        }
        // Reached after success, an empty token and an ApiException alike, so the flag records
        // that turn-on was attempted rather than that a token exists.
        PushSender.setChannelTurnedOn(context, 6, true);
    }
}
