/*
 * Deferred call that starts the mixed-member activity's data load by calling loadData on the
 * stored activity.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData;

public final class MixedMemberLoadRunnable implements Runnable {
    public final LanveBexMixedMemberActivity activity;

    public MixedMemberLoadRunnable(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListByGroupData data = LanveBexMixedMemberActivity.categoryConfig;
        this.activity.loadData();
    }
}
