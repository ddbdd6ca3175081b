/*
 * Deferred refresh that turns on the red packet animation flag of the presenter's product adapter
 * and rebinds every item; it does nothing while the adapter is null.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;

public final class ProductAdapterRefresh1 implements Runnable {
    public final LanveBexDialogFragment presenter;

    public ProductAdapterRefresh1(LanveBexDialogFragment lanveBexDialogFragment) {
        this.presenter = lanveBexDialogFragment;
    }

    @Override
    public final void run() {
        LanveBexProductAdapter productAdapter = this.presenter.getPresenter().productAdapter;
        if (productAdapter != null) {
            productAdapter.animateRedPacket = true;
            productAdapter.notifyDataSetChanged();
        }
    }
}
