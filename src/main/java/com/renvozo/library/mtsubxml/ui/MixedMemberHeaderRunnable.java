/*
 * Deferred call that rebuilds the activity's product list layout; MixedMemberLayoutRunnable posts
 * it after switching the spacing decoration's compact mode.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData;

public final class MixedMemberHeaderRunnable implements Runnable {
    public final LanveBexMixedMemberActivity activity;

    public MixedMemberHeaderRunnable(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListByGroupData data = LanveBexMixedMemberActivity.categoryConfig;
        this.activity.refreshProductListLayout();
    }
}
