/*
 * Boolean callback that, on true, gives the presenter an action built from the presenter itself
 * and the captured product; on false it does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductSelectCallback implements Function1 {
    public final ProductPresenter presenter;
    public final ProductListData.ListData listData;

    /**
     * The arguments come in the order product then presenter, the reverse of the field order.
     */
    public ProductSelectCallback(ProductListData.ListData listData2, ProductPresenter productPresenter) {
        this.presenter = productPresenter;
        this.listData = listData2;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            ProductPresenter productPresenter = this.presenter;
            productPresenter.performAction(new androidx.credentials.playservices.controllers.identityauth.createpassword.d_2(1, productPresenter, this.listData));
        }
        return Unit.INSTANCE;
    }
}
