/*
 * Click listener that closes one of two targets chosen by kind: 0 dismisses an
 * AccountCaptchaDialogFragment allowing state loss, and any other value finishes a
 * SubSimpleWebActivity.
 */
package com.renvozo.library.account.fragment;

import android.view.View;

import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((AccountCaptchaDialogFragment) target).dismissAllowingStateLoss();
                return;
            default:
                // The target must match the kind, or this cast throws ClassCastException when
                // clicked.
                SubSimpleWebActivity subSimpleWebActivity = (SubSimpleWebActivity) target;
                subSimpleWebActivity.finish();
                return;
        }
    }
}
