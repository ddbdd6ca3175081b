/*
 * Routes a view click to one of two dialog behaviours chosen by kind. Kind 0 passes the dialog and
 * the view to a static helper on the captcha dialog. Any other kind marks the web dialog as
 * clicked and relays the view to its optional listener.
 */
package com.renvozo.library.account.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.renvozo.webview.fragment.WebDialogFragment;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment target;

    public DelegatingClickListener(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountCaptchaDialogFragment.handleClick((AccountCaptchaDialogFragment) this.target, view);
                return;
            default:
                WebDialogFragment webDialogFragment = (WebDialogFragment) this.target;
                // The flag is set even when no listener is attached.
                webDialogFragment.isClicked = true;
                View.OnClickListener onClickListener = webDialogFragment.clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
        }
    }
}
