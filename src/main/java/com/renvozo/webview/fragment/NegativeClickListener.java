/*
 * Answers the confirm dialog with a negative result, then closes it. The callback runs first,
 * while the dialog is still shown, and is skipped when none is set.
 */
package com.renvozo.webview.fragment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NegativeClickListener implements View.OnClickListener {

    public final ConfirmDialogFragment dialog;

    public NegativeClickListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialogFragment dialog = this.dialog;

        Function1<? super Boolean, Unit> callback = dialog.resultCallback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }

        dialog.dismissAllowingStateLoss();
    }

}
