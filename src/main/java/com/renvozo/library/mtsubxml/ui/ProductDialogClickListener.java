/*
 * Sends the captured product to the fragment's payProduct when any dialog button is clicked,
 * because the button index is not looked at. The product and fragment are fixed when the listener
 * is made.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.DialogInterface;

import com.renvozo.library.talnenix.bean.ProductListData;

public final class ProductDialogClickListener implements DialogInterface.OnClickListener {
    public ProductDialogClickListener(ProductListData.ListData product, MDSubDialogFragment fragment) {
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
