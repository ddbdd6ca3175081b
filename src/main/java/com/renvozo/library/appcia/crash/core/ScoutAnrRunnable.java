/*
 * Runnable that picks its action by kind.
 */
package com.renvozo.library.appcia.crash.core;

import com.renvozo.library.mtsubxml.ui.RecyclerViewFadeHelper;

public final class ScoutAnrRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 passes the Request target to ScoutAnrLightReporter.report.
                ScoutAnrLightReporter.report((ScoutAnrLightReporter.Request) this.target);
                return;
            default:
                ((RecyclerViewFadeHelper) this.target).updateFadeVisibility();
                return;
        }
    }

    public ScoutAnrRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
