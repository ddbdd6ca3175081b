/*
 * Runnable that calls refreshContent on the captured non-member activity when run, holding that
 * activity by a strong reference.
 */
package com.renvozo.library.mtsubxml.ui;

public final class RefreshNonmemberTask implements Runnable {
    public final LanveBexNonmemberActivity activity;

    public RefreshNonmemberTask(LanveBexNonmemberActivity lanveBexNonmemberActivity) {
        this.activity = lanveBexNonmemberActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshContent();
    }
}
