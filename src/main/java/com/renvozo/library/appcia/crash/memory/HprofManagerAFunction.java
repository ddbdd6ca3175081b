/*
 * No-argument Kotlin function whose invoke returns MtCropHprofManager.loadConfig(), so the load
 * waits until called.
 */
package com.renvozo.library.appcia.crash.memory;

import kotlin.jvm.functions.Function0;

public final class HprofManagerAFunction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MtCropHprofManager.loadConfig();
    }
}
