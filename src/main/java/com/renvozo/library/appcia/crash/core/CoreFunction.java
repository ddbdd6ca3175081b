/*
 * Defers one of two actions as a no-argument Kotlin function, chosen by kind. Kind 0 returns
 * LooperMonitor.collectHistory on the HistoryCopyCollector target.
 */
package com.renvozo.library.appcia.crash.core;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CoreFunction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LooperMonitor.collectHistory((LooperMonitor.HistoryCopyCollector) this.target);
            default:
                ((LoraViewModel) this.target).selectionState.setValue(null);
                return Unit.INSTANCE;
        }
    }

    public CoreFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
