/*
 * Controls vivo push as channel 9 through PushClient. turnOnPush initialises the client with a
 * config whose privacy statement is marked as agreed, then asks it to turn push on. When the state
 * callback reports 0, it queries the registration id and hands a non-empty one to PushSender;
 * other codes and failures go to ErrorLog. turnOffPush first hands the application context to
 * VIVOReceiver, then turns push off and clears the stored flag only when the channel is marked on.
 * Support is asked of the client once and cached.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import app.push.PushSender;

import report.ErrorLog;

public class PushChannel9 {
    public static final int CHANNEL_ID = 9;
    /**
     * Boxed so that null means not yet asked; the first isSupportPush call fills it.
     */
    private static Boolean supported;

	public static void init(Bundle metaData) {
        boolean isDebuggable = metaData.getBoolean("debug");
        PushSender.getLogger().info("vivo Push isDebuggable " + isDebuggable);
    }

	public static boolean isSupportPush(Context context) {
        if (supported == null) {
            supported = PushClient.getInstance(context).isSupport();
        }
        PushSender.getLogger().info("vivo isSupportPush " + supported);
        return supported.booleanValue();
    }

	public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOff9 Context is null");
            return;
        }
    
        // Called before the turned-on check, so VIVOReceiver gets the context even when nothing is
        // turned off.
        VIVOReceiver.setContext(context.getApplicationContext());
    
        if (PushSender.isChannelTurnedOn(context, CHANNEL_ID)) {
            PushSender.getLogger().info("vivo Push Off");
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 counts as success; any other value is recorded, and the log line
                    // runs in both cases.
                    if (state != 0) {
                        ErrorLog.record("turnOffPush code " + state);
                    }
                    PushSender.getLogger().info("vivo stateChanged=" + state);
                }
            });
            // Cleared right after the request is made, before the callback reports its state.
            PushSender.setChannelTurnedOn(context, CHANNEL_ID, false);
        }
    }

    public static void turnOnPush(final Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn9 Context is null");
            return;
        }
    
        String version = PushClient.getInstance(context).getVersion();
        PushSender.getLogger().info("vivo Push On : " + version);
        
        try {
            // Every initialisation marks the privacy statement as agreed.
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(config);
        } catch (VivoPushException e) {
            // A failed initialisation is recorded with its code and logged, and the turnOnPush
            // call below still runs.
            ErrorLog.record(e.getCode() + e.toString());
            PushSender.getLogger().error("vivo Push init fail " + e);
        }
    
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 0 leads to the registration id query, whose result arrives in a
                // second callback.
                if (state == 0) {
                    PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onFail(Integer errorCode) {
                            PushSender.getLogger().error("vivo Push errerCode " + errorCode);
                            ErrorLog.record("getRegId errerCode " + errorCode);
                        }
    
                        @Override
                        public void onSuccess(String token) {
                            PushSender.getLogger().error("vivo Push onSuccess " + token);
                            // An empty id is dropped without being recorded.
                            if (!TextUtils.isEmpty(token)) {
                                PushSender.sendTokenRemoved(context, CHANNEL_ID, token);
                            }
    
                        }
                    });
                } else {
                    ErrorLog.record("turnOnPush code " + state);
                }
    
                PushSender.getLogger().info("vivo stateChanged=" + state);
            }
        });
    }
}
