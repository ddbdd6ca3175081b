/*
 * Restores the product list's selection to the last selected product and redraws that row. The
 * adapter is read from the presenter at run time.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;

public final class AdapterRefreshRunnable implements Runnable {
    public AdapterRefreshRunnable(LanveBexDialogPresenter presenter) {
        this.presenter = presenter;
    }

    public final LanveBexDialogPresenter presenter;

    @Override
    public final void run() {
        LanveBexProductAdapter lanveBexProductAdapter = this.presenter.productAdapter;
        // Until the presenter has an adapter, the run does nothing.
        if (lanveBexProductAdapter != null) {
            lanveBexProductAdapter.selectedProductId = lanveBexProductAdapter.lastSelectedProductId;
            // Only the row of the restored id is redrawn; the row that was selected before is not
            // notified here.
            lanveBexProductAdapter.notifyItemChanged(lanveBexProductAdapter.indexOfProduct(lanveBexProductAdapter.selectedProductId));
        }
    }
}
