/*
 * Kotlin no-argument callback that selects the captured product on the presenter with the flag
 * false.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectProductAction implements Function0 {
    public final ProductListData.ListData listData;
    public final ProductPresenter presenter;

    public SelectProductAction(ProductListData.ListData listData2, ProductPresenter productPresenter) {
        this.listData = listData2;
        this.presenter = productPresenter;
    }

    @Override
    public final Object invoke() {
        ProductListData.ListData listData2 = this.listData;
        // A null product makes the call a no-op, so callers may build this action when nothing is
        // selected.
        if (listData2 != null) {
            this.presenter.selectProduct(listData2, false);
        }
        return Unit.INSTANCE;
    }
}
