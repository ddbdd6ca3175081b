/*
 * Returns a value fixed by which constructor was used: Unit for the VipInfoCallback one, or a new
 * Zb.f_2 built from BalanceCheckUseCase.Default.INSTANCE for the empty one.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.mtsubxml.VipInfoCallback;
import com.renvozo.picchi.business.main.home.BalanceCheckUseCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyValueProvider implements Function0 {

    public final int mode;

    /**
     * The callback argument is not stored; only mode 0 is recorded.
     */
    public LazyValueProvider(VipInfoCallback vipInfoCallback) {
        this.mode = 0;
    }

    public LazyValueProvider() {
        this.mode = 1;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new Zb.f_2<>(BalanceCheckUseCase.Default.INSTANCE);
        }
    }
}
