package com.renvozo.bradeza;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import app.push.PushManager;

/**
 * Tells the push manager whether the app is in the foreground (message 14): true when its first
 * activity starts, false when its last one stops. Light pushes are kept only while it is in the
 * background.
 */
public final class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final PushManager manager;
    private int startedActivities;

    public ActivityLifecycleCallback(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            notifyForeground(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyForeground(false);
        }
    }

    private void notifyForeground(boolean foreground) {
        // The flag light pushes wait on (LightPushManager: "isAppForeground").
        PushManager.initialized = foreground;
        Message message = Message.obtain();
        message.what = 14;
        message.obj = foreground;
        manager.getHandler().sendMessage(message);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
