/*
 * Deferred call that dismisses the dialog fragment through its dismissDialog method, passing the
 * stored fragment activity and false as the second argument.
 */
package com.renvozo.library.mtsubxml.ui;

public final class FragmentDismissRunnable implements Runnable {
    public final androidx.fragment.app.t fragmentActivity;
    public final LanveBexDialogFragment fragmentHost;

    public FragmentDismissRunnable(LanveBexDialogFragment lanveBexDialogFragment, androidx.fragment.app.t tVar) {
        this.fragmentHost = lanveBexDialogFragment;
        this.fragmentActivity = tVar;
    }

    @Override
    public final void run() {
        this.fragmentHost.dismissDialog(this.fragmentActivity, false);
    }
}
