/*
 * Forwards turn-on and turn-off requests for push channel 5 to the MTPushManager singleton,
 * passing along the debug flag that init read from meta-data. Unlike the other channels, it keeps
 * no turned-on flag in PushSender.
 */
package com.renvozo.library.bradeza;

import android.content.Context;
import android.os.Bundle;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.push.PushSender;

public class PushChannel5 {
    /**
     * Defaults to false until init runs; turnOnPush passes whatever value is present at call time.
     */
    private static boolean isDebug = false;

	public static void init(Bundle metaData) {
        isDebug = metaData.getBoolean("debug");
        PushSender.getLogger().info("MTPush isDebuggable " + isDebug);
    }

	public static void turnOffPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOff5 Context is null");
            return;
        }

        MTPushManager.getInstance().notifyTurnOffPush(context);
    }

	public static void turnOnPush(Context context) {
        if (context == null) {
            PushSender.getLogger().error("turnOn5 Context is null");
            return;
        }

        MTPushManager.getInstance().notifyTurnOnPush(context, isDebug);
    }
}
