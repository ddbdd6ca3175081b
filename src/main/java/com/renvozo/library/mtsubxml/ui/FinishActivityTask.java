/*
 * Closes the non-member activity with a custom exit animation when run.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.R;

import java.lang.ref.WeakReference;

public final class FinishActivityTask implements Runnable {
    /**
     * The activity is held weakly, so a queued task does not keep a closed activity alive; if it
     * has been collected, run does nothing.
     */
    public final WeakReference activityRef;

    public FinishActivityTask(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public final void run() {
        LanveBexNonmemberActivity lanveBexNonmemberActivity = (LanveBexNonmemberActivity) this.activityRef.get();
        if (lanveBexNonmemberActivity != null) {
            lanveBexNonmemberActivity.finish();
            // Called right after finish; 0 means no enter animation for the screen underneath.
            lanveBexNonmemberActivity.overridePendingTransition(0, R.anim.talnenix_activity_close);
        }
    }
}
