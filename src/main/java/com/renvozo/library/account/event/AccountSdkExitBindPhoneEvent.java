package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 用户退出绑定手机页面（EVENT_BIND_EXIT）。
 */
public class AccountSdkExitBindPhoneEvent {
    private final WeakReference<Activity> activityRef;

    public AccountSdkExitBindPhoneEvent(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
