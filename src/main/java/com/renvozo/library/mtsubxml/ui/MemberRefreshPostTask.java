/*
 * When run, triggers a refresh through the mixed-member activity's refreshHelper. The helper must
 * be set by then, or run throws.
 */
package com.renvozo.library.mtsubxml.ui;

public final class MemberRefreshPostTask implements Runnable {
    public final LanveBexMixedMemberActivity activity;

    public MemberRefreshPostTask(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshHelper.refresh();
    }
}
