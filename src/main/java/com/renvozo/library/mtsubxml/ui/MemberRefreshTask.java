/*
 * Calls refresh on the mixed-member activity's refreshHelper, using the activity captured at
 * construction.
 */
package com.renvozo.library.mtsubxml.ui;

public final class MemberRefreshTask implements Runnable {
    public final LanveBexMixedMemberActivity activity;

    public MemberRefreshTask(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.refresh();
    }
}
