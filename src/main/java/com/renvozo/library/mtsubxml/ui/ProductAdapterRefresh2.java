/*
 * Does the same as ProductAdapterRefresh1, but reads the fragment's presenter field directly
 * instead of calling getPresenter(), then sets the red packet flag and rebinds all items.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;

public final class ProductAdapterRefresh2 implements Runnable {
    public final LanveBexDialogFragment presenter;

    public ProductAdapterRefresh2(LanveBexDialogFragment lanveBexDialogFragment) {
        this.presenter = lanveBexDialogFragment;
    }

    @Override
    public final void run() {
        LanveBexProductAdapter productAdapter = this.presenter.presenter.productAdapter;
        if (productAdapter != null) {
            productAdapter.animateRedPacket = true;
            productAdapter.notifyDataSetChanged();
        }
    }
}
