/*
 * Wraps the MiPush client as push channel 2 for PushSender. init reads a debug flag from meta-data
 * and, when it is set, prepares a logger that writes SDK output to logcat. turnOnPush installs
 * that logger and reports any stored registration id. It then registers in the China region with
 * the app id and key from meta-data and marks the channel on. turnOffPush disables push only when
 * PushSender records the channel as on, and isSupportPush asks the SDK once and caches the answer.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushConfiguration;
import com.xiaomi.push.service.module.PushChannelRegion;

import app.push.PushSender;

public class PushChannel2 {
    /**
     * Stays null unless init ran with debug true, and turnOnPush installs it only when set, so
     * init must run first for SDK logs to reach logcat.
     */
    private static LoggerInterface newLogger;
    /**
     * Boxed so that null means not yet asked; the first isSupportPush call fills it and later
     * calls reuse it for the life of the process.
     */
    private static Boolean supported;

    public static void clearNotification(Context context) {
        PushSender.getLogger().info("XiaoMiPush clearNotification");
        MiPushClient.clearNotification(context);
    }

    public static void init(Bundle metaData) {
        // A missing debug key reads as false, so no logger is built.
        boolean isDebuggable = metaData.getBoolean("debug");
        PushSender.getLogger().info("XiaoMi Push isDebuggable " + isDebuggable);
        if (isDebuggable) {
            newLogger = new LoggerInterface() {

                @Override
                public void log(String content, Throwable t) {
                    Log.d("PushChannel2", content, t);
                }

                // Tags supplied by the SDK are ignored; every line goes to logcat under the fixed
                // PushChannel2 tag.
                @Override
                public void setTag(String tag) {
                }

                @Override
                public void log(String content) {
                    Log.d("PushChannel2", content);
                }
            };
        }
    }

    public static boolean isSupportPush(Context context) {
        if (supported == null) {
            supported = MiPushClient.shouldUseMIUIPush(context);
        }
        PushSender.getLogger().info("mi isSupportPush " + supported);
        return supported.booleanValue();
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn2 Context is null");
            return;
        }
        // The SDK is disabled only when the stored flag says on, so repeated calls after the first
        // do nothing.
        if (PushSender.isChannelTurnedOn(context, 2)) {
            PushSender.getLogger().info("XiaoMiPush Off");
            MiPushClient.disablePush(context);
            PushSender.setChannelTurnedOn(context, 2, false);
        }
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn2 Context is null");
            return;
        }
        if (newLogger != null) {
            Logger.setLogger(context, newLogger);
        }

        // A non-empty registration id is reported on channel 2 before registering again.
        String regId = MiPushClient.getRegId(context);
        PushSender.getLogger().info("XiaoMiPush 6.0.1 On regId = " + regId);
        if (!TextUtils.isEmpty(regId)) {
            PushSender.sendTokenRemoved(context, 2, regId);
        }

        // App id and key are read from meta-data and given to the SDK's registration.
        String xiaomiAppId = PushSender.getMetaData(context, "MIPUSH_APPID");
        String xiaomiAppKey = PushSender.getMetaData(context, "MIPUSH_APPKEY");

        PushConfiguration appInfo = new PushConfiguration();
        // The region is fixed to China for every registration.
        appInfo.setRegion(PushChannelRegion.China);
        MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey, appInfo);
        MiPushClient.enablePush(context);
        // The channel is marked on right after the SDK calls return, without waiting for a
        // registration result.
        PushSender.setChannelTurnedOn(context, 2, true);
    }
}
