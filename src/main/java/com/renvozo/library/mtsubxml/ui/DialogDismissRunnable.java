/*
 * Runnable whose mode picks one of two actions on the same target. Mode 0 casts the target to a
 * PaymentDialogController and, if its content view exists, installs a ConsumeTouchListener on it.
 * Other modes dismiss a ToastDialog while allowing state loss.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import androidx.fragment.app.n_2;

import com.renvozo.webview.protocol.ToastProtocol;

public final class DialogDismissRunnable implements Runnable {
    public final int mode;
    public final n_2 target;

    public DialogDismissRunnable(n_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = ((PaymentDialogController) this.target).contentView;
                if (view != null) {
                    view.setOnTouchListener(new ConsumeTouchListener());
                    return;
                }
                return;
            default:
                ((ToastProtocol.ToastDialog) this.target).dismissAllowingStateLoss();
                return;
        }
    }
}
