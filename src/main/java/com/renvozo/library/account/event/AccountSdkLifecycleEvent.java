package com.renvozo.library.account.event;

import android.app.Activity;
import java.lang.ref.WeakReference;

/**
 * 账号页面的生命周期：type 为 1 创建、2 重启、3 开始、4 恢复、5 暂停、6 停止、7 销毁。页面只以弱引用持有。
 */
public class AccountSdkLifecycleEvent {
    private final WeakReference<Activity> activityRef;
    public final int type;

    public AccountSdkLifecycleEvent(Activity activity, int type) {
        this.activityRef = new WeakReference<>(activity);
        this.type = type;
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
