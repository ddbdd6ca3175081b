/*
 * Shows the subscription network-error toast in the given style when the posted task runs. The
 * toast is skipped if the run comes after the activity started finishing or was destroyed.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.R;

import app.pricing.ToastDialogManager;

public final class NetworkErrorToastRunnable implements Runnable {
    public NetworkErrorToastRunnable(int toastStyle, FragmentActivity activity) {
        this.activity = activity;
        this.toastStyle = toastStyle;
    }

    public final FragmentActivity activity;
    public final int toastStyle;

    @Override
    public final void run() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            ToastDialogManager.INSTANCE.showResToast(this.toastStyle, R.string.talnenix_vip__vip_sub_network_error, this.activity);
        }
    }
}
