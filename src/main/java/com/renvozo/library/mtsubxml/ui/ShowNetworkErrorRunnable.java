/*
 * Posted runnable that shows the network-error toast string through ToastHelper with the captured
 * request code. It does so only while the activity is neither finishing nor destroyed, so a late
 * post on a closed screen does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.R;

import toast.ToastHelper;

public final class ShowNetworkErrorRunnable implements Runnable {
    public final FragmentActivity activity;
    public final int requestCode;

    public ShowNetworkErrorRunnable(int requestCode, FragmentActivity activity) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentActivity host = activity;
        if (host.isFinishing() || host.isDestroyed()) {
            return;
        }
        ToastHelper.show(requestCode, R.string.talnenix_vip__vip_sub_network_error, host);
    }
}
