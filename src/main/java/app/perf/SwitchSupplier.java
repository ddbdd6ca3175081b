/*
 * Supplies a value chosen by kind: 0 returns CPUStatsRecorder.b(), 1 returns IndicationKt.a(), 2
 * returns Unit, and any other kind returns a new ValueHolder holding HomeState.Default on every
 * call.
 */
package app.perf;

import util.ValueHolder;

import androidx.compose.foundation.IndicationKt;

import com.renvozo.library.appcia.cpu.CPUStatsRecorder;
import com.renvozo.library.mtsubxml.h_2;
import com.renvozo.picchi.business.main.home.HomeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchSupplier implements Function0 {
    public final int kind;

    public SwitchSupplier(int i) {
        this.kind = i;
    }

    /**
     * Building from an h_2 fixes kind at 2, so invoke returns Unit.
     */
    public SwitchSupplier(h_2 owner) {
        this.kind = 2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CPUStatsRecorder.b();
            case 1:
                return IndicationKt.a();
            case 2:
                return Unit.INSTANCE;
            default:
                return new ValueHolder<>(HomeState.Default.INSTANCE);
        }
    }
}
