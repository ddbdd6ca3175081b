/*
 * A Function0 whose kind, fixed at construction, picks the body: kind 0 returns the result of
 * SaveableStateRegistryKt.a(), and any other kind just returns Unit.
 */
package androidx.compose.runtime.saveable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0 {
    // Selects which body invoke() runs.
    public final int a;

    public k_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateRegistryKt.a();
            default:
                return Unit.INSTANCE;
        }
    }
}
