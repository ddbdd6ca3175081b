/*
 * Function0 whose selector 0 returns MtCropHprofManager.resolveBasePath's result; any other
 * selector returns Unit without calling anything.
 */
package com.renvozo.library.appcia.crash.memory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CropHprofSupplier implements Function0 {
    public final int withCatchRun;

    public CropHprofSupplier(int i) {
        this.withCatchRun = i;
    }

    @Override
    public final Object invoke() {
        // Example: selector 0 resolves the base path, while selector 1 yields Unit with no side
        // effects.
        switch (this.withCatchRun) {
            case 0:
                return MtCropHprofManager.resolveBasePath();
            default:
                return Unit.INSTANCE;
        }
    }
}
