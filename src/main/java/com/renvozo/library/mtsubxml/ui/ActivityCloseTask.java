/*
 * Finishes the activity held in a weak reference and plays a custom close animation with no enter
 * animation, so the task itself never keeps the activity alive.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.R;

import java.lang.ref.WeakReference;

public final class ActivityCloseTask implements Runnable {
    public final WeakReference activityRef;

    public ActivityCloseTask(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The raw reference is cast, so it must hold a LanveBexMixedMemberActivity; a null get()
        // means the activity is already gone and the task does nothing.
        LanveBexMixedMemberActivity activity = (LanveBexMixedMemberActivity) this.activityRef.get();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.talnenix_activity_close);
        }
    }
}
