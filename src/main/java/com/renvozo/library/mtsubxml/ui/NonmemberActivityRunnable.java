package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData;

public final class NonmemberActivityRunnable implements Runnable {
    public final LanveBexNonmemberActivity activity;

    public NonmemberActivityRunnable(LanveBexNonmemberActivity lanveBexNonmemberActivity) {
        this.activity = lanveBexNonmemberActivity;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListByGroupData data = LanveBexNonmemberActivity.categoryConfig;
        // Runs the nonmember activity's loadData when the posted task fires and does nothing else.
        this.activity.loadData();
    }
}
