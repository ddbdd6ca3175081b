package com.renvozo.library.bradeza;

import app.component.StringUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.D_2;
import com.xiaomi.mipush.sdk.c_2;
import com.xiaomi.mipush.sdk.e_2;
import com.xiaomi.mipush.sdk.f_2;
import com.xiaomi.mipush.sdk.k_2;
import com.xiaomi.mipush.sdk.p_2;
import com.xiaomi.mipush.sdk.r_2;
import com.xiaomi.push.gl;
import com.xiaomi.push.h_2;
import com.xiaomi.push.service.module.PushChannelRegion;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.u2_2;
import com.xiaomi.push.z2_2;
import com.xiaomi.push.z_2;

import app.push.PushSender;

import app.log.PushLog;
import app.log.PushLogger;

/**
 * Static entry points for channel 2 through the Xiaomi push SDK. The on/off state is kept by
 * PushSender, not in this class.
 */
public class PushChannel2 {
    private static PushLogger newLogger;
    /**
     * Cached after the first query, so later calls skip the SDK check for the life of the process.
     */
    private static Boolean supported;

    public static void clearNotification(Context context) {
        PushSender.getLogger().info("XiaoMiPush clearNotification");
        Context sdkContext = f_2.a;
        D_2.c(context).d(-1, 0);
    }

    public static void init(Bundle metaData) {
        boolean isDebuggable = metaData.getBoolean("debug");
        PushSender.getLogger().info("XiaoMi Push isDebuggable " + isDebuggable);
        // A logger is built only in debug mode. turnOnPush passes it to the SDK only when it is
        // non-null.
        if (isDebuggable) {
            newLogger = new PushLogger() {

                @Override
                public void log(String content, Throwable t) {
                    Log.d("PushChannel2", content, t);
                }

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
            Context sdkContext = f_2.a;
            supported = D_2.c(context).m();
        }
        PushSender.getLogger().info("mi isSupportPush " + supported);
        return supported.booleanValue();
    }

    /**
     * Nothing happens when the stored flag already says off, so repeated calls do nothing.
     */
    public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn2 Context is null");
            return;
        }
        if (PushSender.isChannelTurnedOn(context, 2)) {
            PushSender.getLogger().info("XiaoMiPush Off");
            Context sdkContext = f_2.a;
            D_2.c(context).l(true, null);
            PushSender.setChannelTurnedOn(context, 2, false);
        }
    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn2 Context is null");
            return;
        }
        if (newLogger != null) {
            c_2.a(context, newLogger);
        }

        Context sdkContext = f_2.a;
        // regId is null unless p_2's check passes. A non-empty value is reported on channel 2
        // before registering again.
        String regId = p_2.b(context).b.a() ? p_2.b(context).b.c : null;
        PushSender.getLogger().info("XiaoMiPush 6.0.1 On regId = " + regId);
        if (!TextUtils.isEmpty(regId)) {
            PushSender.sendTokenRemoved(context, 2, regId);
        }

        // App id and key are read from meta-data and passed through StringUtils.convert. They are
        // then given to the SDK both through f_2.f and inside e_2 below.
        String xiaomiAppId = PushSender.getMetaData(context, "MIPUSH_APPID");
        xiaomiAppId = StringUtils.convert(1, 0, xiaomiAppId);
        String xiaomiAppKey = PushSender.getMetaData(context, "MIPUSH_APPKEY");
        xiaomiAppKey = StringUtils.convert(1, 0, xiaomiAppKey);

        k_2 appInfo = new k_2();
        appInfo.a = PushChannelRegion.China;

        f_2.f(xiaomiAppId, "appID");
        f_2.f(xiaomiAppKey, "appToken");

        // Falls back to the given context when getApplicationContext returns null, so f_2.a is
        // never null afterwards.
        f_2.a = context.getApplicationContext();
        if (f_2.a == null) {
            f_2.a = context;
        }
        Context appContext = f_2.a;
        z2_2.a = appContext.getApplicationContext();
        // This runs only when NetworkStatusReceiver.a() is false. A failed receiver registration
        // is only logged, and z_2.b still runs.
        if (!NetworkStatusReceiver.a()) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                intentFilter.addCategory("android.intent.category.DEFAULT");
                u2_2.b(f_2.a.getApplicationContext(), new NetworkStatusReceiver(null), intentFilter);
            } catch (Throwable th) {
                PushLog.error("dynamic register network status receiver failed:" + th);
            }
            z_2.b(f_2.a);
        }
        r_2 pushSettings = r_2.b(f_2.a);
        pushSettings.b = appInfo;
        com.xiaomi.push.service.k_2.b(pushSettings.a_5).e(gl.AggregatePushSwitch.a(), true);
        pushSettings.b.getClass();
        pushSettings.b.getClass();
        pushSettings.b.getClass();
        pushSettings.b.getClass();
        h_2.a(appContext).c(0, new e_2(xiaomiAppId, xiaomiAppKey));
        // The on flag is saved last, so it is set only if every SDK call above returned without
        // throwing.
        D_2.c(context).l(false, null);
        PushSender.setChannelTurnedOn(context, 2, true);
    }
}
