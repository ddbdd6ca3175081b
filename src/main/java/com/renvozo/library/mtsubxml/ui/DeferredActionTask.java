/*
 * Runnable that does one of two deferred UI refreshes, chosen by kind: zero marks the payment
 * dialog's product adapter as data-ready and redraws it, and any other value refreshes a display
 * view.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;

public final class DeferredActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // target must match kind, a PaymentDialogController for zero and an MTIKDisplayView
        // otherwise, or the cast throws.
        if (this.kind != 0) {
            MTIKDisplayView.refreshView((MTIKDisplayView) this.target);
        } else {
            LanveBexProductAdapter adapter = ((PaymentDialogController) this.target).presenter.productAdapter;
            if (adapter != null) {
                adapter.dataReady = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
