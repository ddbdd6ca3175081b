/*
 * Deferred success delivery for the entrance products group request: invoking it logs a fixed
 * debug line, then passes the captured ProductListsData to the ApiCallback's onSuccess and returns
 * Unit; the data goes through without a null check.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ProductListsData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EntranceGroupSuccessAction implements Function0 {
    public final ApiCallback callback;
    public final ProductListsData data;

    public EntranceGroupSuccessAction(ApiCallback callback, ProductListsData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestSuccess");
        callback.onSuccess(data);
        return Unit.INSTANCE;
    }
}
