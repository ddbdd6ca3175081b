/*
 * Serves two click targets chosen by constructor: showing other login platforms from a platform
 * login dialog fragment, or dismissing a mask-background dialog.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.widget.ResultAlertDialog;
import com.renvozo.library.mtsubxml.widget.MaskBackgroundDialog;

public final class PlatformLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    /**
     * Only the dialog is kept, and kind 1 routes every click to its dismiss.
     */
    public PlatformLoginClickListener(ResultAlertDialog.Builder builder, MaskBackgroundDialog maskBackgroundDialog) {
        this.kind = 1;
        this.listener = maskBackgroundDialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0, set by the fragment constructor below, passes the clicked view to the fragment's
        // static handler.
        switch (this.kind) {
            case 0:
                PlatformLoginDialogFragment.showOtherPlatforms((PlatformLoginDialogFragment) this.listener, view);
                return;
            default:
                ((MaskBackgroundDialog) this.listener).dismiss();
                return;
        }
    }

    public PlatformLoginClickListener(PlatformLoginDialogFragment platformLoginDialogFragment) {
        this.kind = 0;
        this.listener = platformLoginDialogFragment;
    }
}
