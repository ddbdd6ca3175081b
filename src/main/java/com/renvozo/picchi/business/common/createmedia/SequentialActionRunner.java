/*
 * Combines two Function0 actions into one that runs first and then second, returning Unit. An
 * exception from first stops second from running.
 */
package com.renvozo.picchi.business.common.createmedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequentialActionRunner implements Function0 {
    public final Function0 first;
    public final Function0 second;

    public SequentialActionRunner(Function0 function0, Function0 function02) {
        this.first = function0;
        this.second = function02;
    }

    @Override
    public final Object invoke() {
        this.first.invoke();
        this.second.invoke();
        return Unit.INSTANCE;
    }
}
