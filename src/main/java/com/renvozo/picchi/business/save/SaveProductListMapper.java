/*
 * One-argument mapping function that converts each ProductListData.ListData item with
 * SaveDiscountPopupManager$show$1.formatProduct.
 */
package com.renvozo.picchi.business.save;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.jvm.functions.Function1;

public final class SaveProductListMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return SaveDiscountPopupManager$show$1.formatProduct((ProductListData.ListData) obj);
    }
}
