/*
 * Shows the empty payment-contract toast in the given style when the posted task runs. If the
 * activity is finishing or destroyed by then, no toast is shown.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.R;

import app.pricing.ToastDialogManager;

public final class ContractEmptyToastRunnable implements Runnable {
    public ContractEmptyToastRunnable(int toastStyle, FragmentActivity activity) {
        this.activity = activity;
        this.toastStyle = toastStyle;
    }

    public final FragmentActivity activity;
    public final int toastStyle;

    @Override
    public final void run() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            ToastDialogManager.INSTANCE.showResToast(this.toastStyle, R.string.talnenix_vip__activity_vip_manger_payment_contract_empty, this.activity);
        }
    }
}
