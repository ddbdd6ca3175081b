/*
 * Action that calls selectProduct on the dialog fragment with the stored product and true; unlike
 * ProductHideAction, it does not check the product for null first.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductShowAction implements Function0 {
    public final MDSubDialogFragment presenter;
    public final ProductListData.ListData product;

    public ProductShowAction(ProductListData.ListData listData, MDSubDialogFragment mDSubDialogFragment) {
        this.presenter = mDSubDialogFragment;
        this.product = listData;
    }

    @Override
    public final Object invoke() {
        this.presenter.selectProduct(this.product, true);
        return Unit.INSTANCE;
    }
}
