/*
 * Function1 that dispatches on its kind. Kind 0 passes an AnimationVector2D to
 * VectorConvertersKt.n.
 */
package androidx.compose.animation.core;

import com.renvozo.picchi.business.subscription.TokenRechargeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class c0_2 implements Function1 {
    public final int a;

    public c0_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return VectorConvertersKt.n((AnimationVector2D) arg);
            default:
                ((Boolean) arg).booleanValue();
                // Any other kind unboxes the Boolean argument, which throws on null, and reads
                // stableFlags. It then returns Unit.
                int stableFlags = TokenRechargeActivity.stableFlags;
                return Unit.INSTANCE;
        }
    }
}
