/*
 * Dialog click listener that forwards the captured ListData item to the presenter's confirmProduct
 * whichever button was pressed; the dialog reference and which index play no part.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.ProductListData;

public final class ProductSelectClickListener implements DialogInterface.OnClickListener {
    public final ProductPresenter presenter;
    public final ProductListData.ListData item;

    public ProductSelectClickListener(ProductListData.ListData item, ProductPresenter presenter) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        presenter.confirmProduct(item);
    }
}
