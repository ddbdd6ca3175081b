/*
 * Function1 that dispatches on its kind over two captured values. Kind 0 passes two Transitions
 * and a DisposableEffectScope to TransitionKt.e. Any other kind passes two States and a DrawScope
 * to RadioButtonKt.a.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.RadioButtonKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class J_2 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Kind comes first; both captured values are stored unchanged in b and c.
     */
    public J_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return TransitionKt.e((Transition) this.b, (Transition) this.c, (DisposableEffectScope) arg);
            default:
                return RadioButtonKt.a((State) this.b, (State) this.c, (DrawScope) arg);
        }
    }
}
