/*
 * Function0 that returns one of three values, chosen by the mode number a that is fixed at
 * construction.
 */
package androidx.compose.runtime.retain;

import app.lanvebex.LazyValue;
import app.lanvebex.RetainedValueDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class b_2 implements Function0 {
    public final int a;

    public b_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LocalRetainedValuesStoreKt.b();
            case 1:
                return Unit.INSTANCE;
            // Every mode other than 0 and 1 builds a new LazyValue on each call.
            default:
                return new LazyValue<>(RetainedValueDefaults.INSTANCE);
        }
    }
}
