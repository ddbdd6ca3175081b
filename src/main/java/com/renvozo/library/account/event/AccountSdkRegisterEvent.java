/*
 * Event carrying registration details (platform, data and an optional subscription id), with the
 * originating Activity held weakly. The remaining public fields keep their defaults, false or
 * null, until some code assigns them after construction.
 */
package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AccountSdkRegisterEvent {
    @Deprecated(since = "4.1.3", forRemoval = true)
    private WeakReference<Activity> activityRef;
    public String platform;
    public String data;
    public boolean needImproveUserProfile;
    public String subscribeId;
    public boolean webRegister;

    public AccountSdkRegisterEvent(Activity activity, String platform, String data) {
        // A null activity leaves the reference unset rather than wrapping null.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        this.platform = platform;
        this.data = data;
    }

    public AccountSdkRegisterEvent(Activity activity, String platform, String data, String subscribeId) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        this.platform = platform;
        this.data = data;
        this.subscribeId = subscribeId;
    }

    /**
     * Returns null when no Activity was passed or it has already been collected.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }
}
