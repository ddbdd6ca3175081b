/*
 * Shows a toast about the payment contract list when run, unless the activity is finishing or
 * destroyed.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.R;

import util.ToastHelper;

public final class ShowEmptyContractToastTask implements Runnable {
    public final androidx.fragment.app.FragmentActivity activity;
    public final int messageResId;

    public ShowEmptyContractToastTask(int i, androidx.fragment.app.FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.messageResId = i;
    }

    @Override
    public final void run() {
        androidx.fragment.app.FragmentActivity fragmentActivity = this.activity;
        // The task may run after the activity has closed, so the toast is skipped for an activity
        // that is finishing or destroyed.
        if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
            int i = R.string.talnenix_vip__activity_vip_manger_payment_contract_empty;
            // Both the passed message id and the fixed empty-contract string resource are handed
            // to ToastHelper.show.
            ToastHelper.show(this.messageResId, i, fragmentActivity);
        }
    }
}
