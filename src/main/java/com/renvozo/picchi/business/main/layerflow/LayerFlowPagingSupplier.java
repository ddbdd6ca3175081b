/*
 * Returns the same o.a value from androidx.paging on every call.
 */
package com.renvozo.picchi.business.main.layerflow;

import androidx.paging.o;

import kotlin.jvm.functions.Function0;

public final class LayerFlowPagingSupplier implements Function0 {
    public final Object invoke() {
        return o.a;
    }
}
