/*
 * Delivers a stored product-lists result to a subscription callback when invoked, logging the
 * success just before the call. The listener and data are captured at construction. The task adds
 * no checks of its own, so each run forwards the same object to the same listener.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ProductListsData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubRequestSuccessTask implements Function0 {
    public final SubRequestCallback listener;
    public final ProductListsData productLists;

    public SubRequestSuccessTask(SubRequestCallback listener, ProductListsData productLists) {
        this.listener = listener;
        this.productLists = productLists;
    }

    @Override
    public final Object invoke() {
        SubRequestCallback listener = this.listener;
        ProductListsData it = this.productLists;
        SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestSuccess");
        listener.onSubRequestSuccess(it);
        return Unit.INSTANCE;
    }
}
