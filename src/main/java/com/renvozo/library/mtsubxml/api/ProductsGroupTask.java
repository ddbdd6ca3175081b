/*
 * Runs one of two deferred actions as a Kotlin () -> Unit, chosen by mode. Mode 0 logs and signals
 * the start of a products-group request to an ApiCallback, and any other mode calls a stored
 * Function0, drops its result and returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductsGroupTask implements Function0 {

    public final Object target;

    public final int mode;

    public ProductsGroupTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ApiCallback callback = (ApiCallback) target;
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestStart");
                callback.onStart();
                return Unit.INSTANCE;
            default:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
        }
    }
}
