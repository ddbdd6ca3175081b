/*
 * Finishes the activity held by a weak reference when run, and replaces the default exit
 * transition with the close animation.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.R;

import java.lang.ref.WeakReference;

public final class ActivityCloseRunnable implements Runnable {
    public final WeakReference activityRef;

    public ActivityCloseRunnable(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public final void run() {
        LanveBexMixedMemberActivity lanveBexMixedMemberActivity = (LanveBexMixedMemberActivity) this.activityRef.get();
        // The reference may already be cleared, and then nothing happens.
        if (lanveBexMixedMemberActivity != null) {
            lanveBexMixedMemberActivity.finish();
            // An enter animation of 0 means the screen underneath gets no animation.
            lanveBexMixedMemberActivity.overridePendingTransition(0, R.anim.talnenix_activity_close);
        }
    }
}
