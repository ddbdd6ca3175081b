package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 用户跳过绑定手机（EVENT_BIND_SKIP）；skip 为是否跳过。
 */
public class AccountSdkSkipBindPhoneEvent {
    private final WeakReference<Activity> activityRef;
    public final boolean skip;

    public AccountSdkSkipBindPhoneEvent(Activity activity, boolean skip) {
        this.activityRef = new WeakReference<>(activity);
        this.skip = skip;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
