package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 登录或注册流程的页面结束时发出（EVENT_ACCOUNT_LOGIN_FINISH）。
 */
public class AccountSdkActivityFinishEvent {
    private final WeakReference<Activity> activityRef;

    public AccountSdkActivityFinishEvent(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
