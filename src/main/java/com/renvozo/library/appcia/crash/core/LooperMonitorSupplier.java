/*
 * Function0 whose result depends on the selector fixed at construction; only selector 0 does any
 * work.
 */
package com.renvozo.library.appcia.crash.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LooperMonitorSupplier implements Function0 {
    public final int withCatchRun;

    public LooperMonitorSupplier(int i) {
        this.withCatchRun = i;
    }

    @Override
    public final Object invoke() {
        // For example, selector 0 stops the observer task and returns its result, while 1 or any
        // other value returns Unit without side effects.
        switch (this.withCatchRun) {
            case 0 -> {
                return LooperMonitor.stopObserverTask();
            }
            case 1 -> {
                return Unit.INSTANCE;
            }
            default -> {
                return Unit.INSTANCE;
            }
        }
    }
}
