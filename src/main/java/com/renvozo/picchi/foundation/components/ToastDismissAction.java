/*
 * Each call does nothing and returns Unit, an empty no-argument callback.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToastDismissAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
