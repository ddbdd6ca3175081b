/*
 * Zero-argument function whose selector picks the result. Selector 0 returns SpanStyleKt.a's
 * result, selectors 1 and 2 return Unit, and any other value returns a new LazyValue holding
 * RetainedValueDefaults.DEFAULT.
 */
package androidx.compose.ui.text;

import com.renvozo.library.mtsubxml.RouteOnceCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.lanvebex.LazyValue;
import app.lanvebex.RetainedValueDefaults;

public final class m0_2 implements Function0 {

    // Selects which lambda body invoke runs.
    public final int a;

    public m0_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SpanStyleKt.a();
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            default:
                // Each call builds a new LazyValue, so separate invocations never return the same
                // instance.
                return new LazyValue<>(RetainedValueDefaults.DEFAULT);
        }
    }

    /**
     * This constructor always sets selector 1, so invoke on such an instance returns Unit.
     */
    public m0_2(RouteOnceCallback callback) {
        this.a = 1;
    }
}
