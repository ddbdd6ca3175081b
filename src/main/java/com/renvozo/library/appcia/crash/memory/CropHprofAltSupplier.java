/*
 * Function0 whose selector 0 returns MtCropHprofManager.createBasePath's result; any other
 * selector returns Unit without calling anything.
 */
package com.renvozo.library.appcia.crash.memory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CropHprofAltSupplier implements Function0 {
    public final int withCatchRun;

    public CropHprofAltSupplier(int i) {
        this.withCatchRun = i;
    }

    @Override
    public final Object invoke() {
        // Example: new CropHprofAltSupplier(0).invoke() creates the base path, while selector 5
        // just yields Unit.
        switch (this.withCatchRun) {
            case 0:
                return MtCropHprofManager.createBasePath();
            default:
                return Unit.INSTANCE;
        }
    }
}
