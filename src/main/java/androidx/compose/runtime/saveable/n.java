/*
 * Function0 whose mode 0 returns SaveableStateRegistryKt.a() and whose other modes all return
 * Unit.
 */
package androidx.compose.runtime.saveable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class n implements Function0 {
    public final int a;

    public n(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateRegistryKt.a();
            // Mode 1 and the default branch give the same Unit result through separate cases.
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
