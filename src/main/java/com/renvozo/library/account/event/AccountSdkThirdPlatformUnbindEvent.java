package com.renvozo.library.account.event;

import android.app.Activity;
import java.lang.ref.WeakReference;

/**
 * 已登录账号在 H5 页面解绑了一个第三方平台（platform 为平台值）。页面只以弱引用持有。
 */
public class AccountSdkThirdPlatformUnbindEvent {
    private final WeakReference<Activity> activityRef;
    public final String platform;

    public AccountSdkThirdPlatformUnbindEvent(Activity activity, String platform) {
        this.activityRef = new WeakReference<>(activity);
        this.platform = platform;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
