/*
 * Pays for the product given at construction through the fragment whenever the dialog reports a
 * click. Which button was pressed makes no difference, since only payProduct is called.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.ProductListData;

public final class ProductPayDialogClickListener implements DialogInterface.OnClickListener {
    public ProductPayDialogClickListener(ProductListData.ListData product, MDSubDialogFragment fragment) {
        this.fragment = fragment;
        this.product = product;
    }

    public final MDSubDialogFragment fragment;
    public final ProductListData.ListData product;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.payProduct(this.product);
    }
}
