/*
 * Does nothing when invoked and returns Unit, usable wherever a Function0 callback is required.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
