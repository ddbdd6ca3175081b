/*
 * Function1 that dispatches on the kind fixed at construction.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class C_2 implements Function1 {
    public final int a;

    public C_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return SuspendAnimationKt.b((AnimationScope) arg);
            default:
                // Java division truncates toward zero, so 12 gives -2 and 3 gives 0.
                return Integer.valueOf(-((Integer) arg).intValue() / 5);
        }
    }
}
