/*
 * Debug menu callback that passes Picchi.scope and a DebugItemsConfig$getDebugItems$12$1 block
 * holding the given Context to g_2.c, then returns at once with Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

import com.renvozo.picchi.Picchi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DebugItemsRefreshAction implements Function0 {

    public final Context context;

    public DebugItemsRefreshAction(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        kotlinx.coroutines.g_2.c(Picchi.scope, null, null, new DebugItemsConfig$getDebugItems$12$1(this.context, null), 3);
        return Unit.INSTANCE;
    }
}
