/*
 * Callback that, on a true result, dispatches a DispatchingAction built from 0, the dialog
 * fragment and the stored product; a false result does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductSelectCallback2 implements Function1 {
    public final MDSubDialogFragment presenter;
    public final ProductListData.ListData product;

    public ProductSelectCallback2(ProductListData.ListData listData, MDSubDialogFragment mDSubDialogFragment) {
        this.presenter = mDSubDialogFragment;
        this.product = listData;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            MDSubDialogFragment mDSubDialogFragment = this.presenter;
            mDSubDialogFragment.dispatch(new DispatchingAction(0, mDSubDialogFragment, this.product));
        }
        // Unit is returned in both cases, since Function1 must return a value.
        return Unit.INSTANCE;
    }
}
