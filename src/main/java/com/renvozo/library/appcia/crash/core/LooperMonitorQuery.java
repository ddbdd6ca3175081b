/*
 * Zero-argument function that returns whatever LooperMonitor.returnUnit yields, for callers
 * expecting Function0.
 */
package com.renvozo.library.appcia.crash.core;

import kotlin.jvm.functions.Function0;

public final class LooperMonitorQuery implements Function0 {
    @Override
    public final Object invoke() {
        return LooperMonitor.returnUnit();
    }
}
