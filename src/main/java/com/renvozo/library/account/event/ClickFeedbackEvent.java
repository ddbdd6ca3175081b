package com.renvozo.library.account.event;

import android.app.Activity;
import java.lang.ref.WeakReference;

/**
 * 用户在帮助中心点了"反馈"，由宿主打开反馈页。页面只以弱引用持有。
 */
public class ClickFeedbackEvent {
    private final WeakReference<Activity> activityRef;

    public ClickFeedbackEvent(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
