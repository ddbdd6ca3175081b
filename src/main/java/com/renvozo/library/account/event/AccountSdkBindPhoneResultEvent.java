package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 绑定手机的结果（EVENT_BIND_SUCCESS）。type 0 为绑定成功，1 为关联已有手机账号；success 为结果。
 */
public class AccountSdkBindPhoneResultEvent {
    private final WeakReference<Activity> activityRef;
    public final int type;
    public final boolean success;

    public AccountSdkBindPhoneResultEvent(Activity activity, int type, boolean success) {
        this.activityRef = new WeakReference<>(activity);
        this.type = type;
        this.success = success;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
