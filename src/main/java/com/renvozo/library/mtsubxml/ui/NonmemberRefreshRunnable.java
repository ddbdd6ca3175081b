/*
 * Refreshes the activity's adapter when run. The adapter field is read at run time, not at
 * construction.
 */
package com.renvozo.library.mtsubxml.ui;

public final class NonmemberRefreshRunnable implements Runnable {
    public NonmemberRefreshRunnable(LanveBexNonmemberActivity activity) {
        this.activity = activity;
    }

    public final LanveBexNonmemberActivity activity;

    @Override
    public final void run() {
        this.activity.adapter.refresh();
    }
}
