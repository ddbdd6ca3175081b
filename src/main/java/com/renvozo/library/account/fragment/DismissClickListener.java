/*
 * Handles a cancel-style click for one of two dialogs chosen by kind. Kind 0 delegates to the
 * captcha dialog's static cancel handler. Any other kind reports false to the result dialog's
 * callback and then closes the dialog.
 */
package com.renvozo.library.account.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.renvozo.webview.fragment.ResultDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment owner;

    public DismissClickListener(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountCaptchaDialogFragment.handleCancelClick((AccountCaptchaDialogFragment) this.owner, view);
                return;
            default:
                ResultDialogFragment dialog = (ResultDialogFragment) this.owner;
                Function1<Boolean, Unit> callback = dialog.resultCallback;
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
                // This runs whether or not a callback is set. Unlike plain dismiss, it does not
                // throw when the fragment state has already been saved.
                dialog.dismissAllowingStateLoss();
                return;
        }
    }
}
