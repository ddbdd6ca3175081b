/*
 * Function2 that dispatches on the kind fixed at construction and holds one captured object plus a
 * flags value. Kind 0 hands an InfiniteTransition, the flags, the composer and the caller's int to
 * InfiniteTransition.a. Any other kind renders DokitPanel with the captured Function0 and ignores
 * the caller's int.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.foundation.debug.dokit.DokitPanelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class l_2 implements Function2 {
    public final int a;
    public final Object c;
    /**
     * Flags from construction; kind 0 passes them unchanged as the second argument.
     */
    public final int b;

    public l_2(Object receiver, int changed, int kind) {
        this.a = kind;
        this.c = receiver;
        this.b = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.a) {
            case 0:
                InfiniteTransition infiniteTransition = (InfiniteTransition) this.c;
                Composer composer = (Composer) arg1;
                int intValue = ((Integer) arg2).intValue();
                return InfiniteTransition.a(infiniteTransition, this.b, composer, intValue);
            default:
                Unit unit = Unit.INSTANCE;
                Function0 function0 = (Function0) this.c;
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).intValue();
                // The flags get bit 0 set before updateChangedFlags; for example, 0 becomes 1 and
                // 4 becomes 5.
                DokitPanelKt.DokitPanel(function0, composer2, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return unit;
        }
    }
}
