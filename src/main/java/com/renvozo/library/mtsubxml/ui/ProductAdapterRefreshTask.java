/*
 * Marks the product adapter of the controller's presenter as data-ready and redraws every row; it
 * does nothing if either the presenter or the adapter is absent.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;

public final class ProductAdapterRefreshTask implements Runnable {
    public final PaymentDialogController host;

    public ProductAdapterRefreshTask(PaymentDialogController paymentDialogController) {
        this.host = paymentDialogController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LanveBexDialogPresenter presenter = this.host.presenter;
        if (presenter != null) {
            LanveBexProductAdapter adapter = presenter.productAdapter;
            if (adapter != null) {
                // dataReady is set before notifyDataSetChanged, so the rebinding that follows
                // already sees it.
                adapter.dataReady = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
