/*
 * Stateless debug callback that hands Picchi.scope, IoDispatcher.INSTANCE and a
 * DebugItemsConfig$getDebugItems$11$1 block to g_2.c, then returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import com.renvozo.picchi.Picchi;

import dispatchers.IoDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DebugItemsRunAction implements Function0 {

    @Override
    public final Object invoke() {
        kotlinx.coroutines.g_2.c(Picchi.scope, IoDispatcher.INSTANCE, null, new DebugItemsConfig$getDebugItems$11$1(null), 2);
        return Unit.INSTANCE;
    }
}
