package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * H5 页面通过 backparams 发回的通知：code 是通知码（如 4001 修改密码、5000 资料更新），data 是其 JSON。
 */
public class AccountSdkNoticeEvent {
    private final WeakReference<Activity> activityRef;
    public final String code;
    public final String data;

    public AccountSdkNoticeEvent(Activity activity, String code, String data) {
        this.activityRef = new WeakReference<>(activity);
        this.code = code;
        this.data = data;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public String toString() {
        return "AccountSdkNoticeEvent{code='" + code + "', data='" + data + "'}";
    }
}
