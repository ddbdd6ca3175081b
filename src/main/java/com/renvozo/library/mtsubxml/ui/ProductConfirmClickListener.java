/*
 * Dialog click listener that passes its captured product item to ProductPresenter.confirmProduct
 * for any click, since neither the dialog nor the which argument is consulted.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.ProductListData;

public final class ProductConfirmClickListener implements DialogInterface.OnClickListener {
    public final ProductPresenter presenter;
    public final ProductListData.ListData item;

    public ProductConfirmClickListener(ProductListData.ListData item, ProductPresenter presenter) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        presenter.confirmProduct(item);
    }
}
