/*
 * Event that carries the Activity involved when an account safety verification is ignored, held
 * only weakly so the event does not keep that Activity alive.
 */
package com.renvozo.library.account.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AccountSafetyVerifiyIgnoredEvent {
    @Deprecated(since = "4.1.3", forRemoval = true)
    private WeakReference<Activity> activityRef;

    public AccountSafetyVerifiyIgnoredEvent(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Returns null when no Activity was given or it has since been garbage collected.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }
}
