/*
 * Action that calls selectProduct on the dialog fragment with the stored product and false;
 * ProductShowAction makes the same call with true.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductHideAction implements Function0 {
    public final ProductListData.ListData product;
    public final MDSubDialogFragment presenter;

    public ProductHideAction(ProductListData.ListData listData, MDSubDialogFragment mDSubDialogFragment) {
        this.product = listData;
        this.presenter = mDSubDialogFragment;
    }

    @Override
    public final Object invoke() {
        ProductListData.ListData listData = this.product;
        // A null product skips the call, and Unit is returned either way.
        if (listData != null) {
            this.presenter.selectProduct(listData, false);
        }
        return Unit.INSTANCE;
    }
}
