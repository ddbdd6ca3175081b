/*
 * Manages Heytap push as channel 8. turnOnPush reads the key and secret from meta-data, posts
 * registration to the main thread, and marks the channel on at once. registerPush runs at most
 * once per process: it initialises the SDK and registers with a callback that forwards a
 * successful register id to PushSender and records errors. A notification-permission request made
 * before registration is stored as a task and replayed right after register is called. turnOffPush
 * unregisters and clears the flag only when the channel is marked on.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import app.push.PushSender;

import report.ErrorLog;

public class PushChannel8 {
    public static final int CHANNEL_ID = 8;
    private static final String MLOG_TAG = "OPPO_Log";
    private static boolean isDebug = false;
    /**
     * Set before the SDK calls and never reset, not by turnOffPush and not after an exception, so
     * any later registerPush in the same process returns early.
     */
    private static volatile boolean isRegistered = false;
    private static Boolean supported;
    /**
     * Holds at most one deferred permission request; a newer early request replaces an older one.
     */
    private static Runnable requestPermissionTask;

    public static void init(Bundle metadata) {
        isDebug = metadata.getBoolean("debug");
        PushSender.getLogger().debug("OPPO_Log", "OPPO Push isDebuggable " + isDebug, null);
    }

    public static boolean isSupportPush(Context context) {
        if (supported == null) {
            supported = HeytapPushManager.isSupportPush(context);
        }
        PushSender.getLogger().debug("OPPO_Log", "isSupportPush " + supported, null);
        // The first call stores the SDK answer, and later calls return the cached value.
        return supported;
    }

    private static void registerPush(Context context, String metaAppKeyStr, String metaAppSecrectStr) {
        if (isRegistered) {
            PushSender.getLogger().warn("OPPO_Log", "turnOn8 isRegistered is true", null);
            return;
        }
        // Set before init and register, so a call that fails is not retried by a later turnOnPush.
        isRegistered = true;

        try {
            HeytapPushManager.init(context, isDebug);

            HeytapPushManager.register(context, metaAppKeyStr, metaAppSecrectStr, new ICallBackResultService() {
                @Override
                public void onSetPushTime(int code, String result) {
                }

                @Override
                public void onRegister(int responseCode, String registerID, String packageName, String pushSdkToken) {
                    PushSender.getLogger().debug(MLOG_TAG, "OPPO onRegister code=" + responseCode + " id=" + registerID, null);
                    // Response code 0 counts as success and forwards the id; any other code is
                    // recorded together with the id.
                    if (responseCode == 0) {
                        PushSender.sendTokenRemoved(context, CHANNEL_ID, registerID);
                    } else {
                        String tips = "OPPO responseCode " + responseCode + ", " + registerID;
                        ErrorLog.record(tips);
                    }
                }

                @Override
                public void onUnRegister(int responseCode, String packageName, String pushSdkToken) {
                    PushSender.getLogger().debug(MLOG_TAG, "OPPO onUnregister " + responseCode, null);
                }

                @Override
                public void onGetPushStatus(final int code, int status) {
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    PushSender.getLogger().debug(MLOG_TAG, "OPPO onGetNotificationStatus code=" + code + " status=" + status, null);
                }

                @Override
                public void onError(int code, String message, String packageName, String extra) {
                    ErrorLog.record("code " + code + ", " + message);
                    PushSender.getLogger().warn(MLOG_TAG, "OPPO Push onError " + code + ", " + message, null);
                }
            });
            if (requestPermissionTask != null) {
                // 注册前请求过通知权限时，在此补发请求
                requestPermissionTask.run();
            }
            // Cleared even when no task was set. A replayed request finds isRegistered already
            // true, so it calls the SDK directly instead of queueing itself again.
            requestPermissionTask = null;
        } catch (Exception e2) {
            // An exception from init or register skips the replay and leaves any pending task in
            // place; isRegistered stays true.
            PushSender.getLogger().warn(MLOG_TAG, "oppo register", e2);
            ErrorLog.record(e2.toString());
            ErrorLog.record("Oppo_Excep");
        }
    }

    /**
     * 请求通知权限。尚未注册时先记下请求，注册后再执行。
     *
     * @return context 为 null 时返回 false，否则返回 true
     */
    public static boolean requestNotificationPermission(final Context context) {
        if (context == null) {
            PushSender.getLogger().warn(MLOG_TAG, "requestNotificationPermission() Context is null", null);
            return false;
        }

        // The deferred task captures the application context rather than the one passed in.
        final Context appContext = context.getApplicationContext();
        if (!isRegistered) {
            PushSender.getLogger().warn(MLOG_TAG, "Had not registered!", null);
            // Returning true here means only that the request was queued; it runs once
            // registerPush has called register.
            requestPermissionTask = () -> requestNotificationPermission(appContext);
            return true;
        }
        HeytapPushManager.requestNotificationPermission();
        return true;
    }

    public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().warn(MLOG_TAG, "turnOff8 Context is null", null);
            return;
        }
        if (PushSender.isChannelTurnedOn(context, CHANNEL_ID)) {
            PushSender.getLogger().debug(MLOG_TAG, "OPPO Push Off", null);
            try {
                HeytapPushManager.unRegister();
            } catch (Exception e2) {
                PushSender.getLogger().warn(MLOG_TAG, "oppo register", e2);
            }
            // Cleared whether or not unRegister threw.
            PushSender.setChannelTurnedOn(context, CHANNEL_ID, false);
        }

    }

    public static void turnOnPush(Context context) {
        if (context == null) {
            PushSender.getLogger().warn(MLOG_TAG, "turnOn8 Context is null", null);
            return;
        }

        String oppoAppKey = PushSender.getMetaData(context, "OPPO_APP_KEY");
        String oppoAppSecret = PushSender.getMetaData(context, "OPPO_APP_SECRET");
        // Registration is posted to the main looper and runs later. The flag below is therefore
        // set before registerPush executes, whatever its outcome.
        new Handler(Looper.getMainLooper()).post(() -> registerPush(context, oppoAppKey, oppoAppSecret));
        PushSender.setChannelTurnedOn(context, CHANNEL_ID, true);
    }
}
