/*
 * Function0 with a kind fixed at construction. Kind 0 returns TransitionKt.a(); every other kind
 * returns Unit and does nothing.
 */
package androidx.compose.animation.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class M_2 implements Function0 {
    public final int a;

    public M_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TransitionKt.a();
            default:
                return Unit.INSTANCE;
        }
    }
}
