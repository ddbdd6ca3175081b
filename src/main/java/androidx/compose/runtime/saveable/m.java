/*
 * Function0 with two modes: 0 returns SaveableStateHolderKt.a(), and any other mode does nothing
 * and returns Unit.
 */
package androidx.compose.runtime.saveable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class m implements Function0 {
    public final int a;

    public m(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateHolderKt.a();
            // This branch covers every nonzero mode, not just 1.
            default:
                return Unit.INSTANCE;
        }
    }
}
