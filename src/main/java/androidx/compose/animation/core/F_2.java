/*
 * Function2 that dispatches on the kind fixed at construction. It holds two captured objects in c
 * and d and a flags value in b. Kind 0 hands a Transition, d, b, the composer and the caller's int
 * to Transition.a. Any other kind renders BottomBar from a Context and text model and ignores the
 * caller's int.
 */
package androidx.compose.animation.core;

import android.content.Context;

import androidx.compose.foundation.text.R0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.views.bottom.BottomBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class F_2 implements Function2 {
    public final int a;
    public final Object c;
    public final Object d;
    /**
     * Flags passed at construction; kind 0 passes them as they are.
     */
    public final int b;

    public F_2(int changed, int kind, Object first, Object second) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.b = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.a) {
            case 0:
                Transition transition = (Transition) this.c;
                Composer composer = (Composer) arg1;
                int intValue = ((Integer) arg2).intValue();
                return Transition.a(transition, this.d, this.b, composer, intValue);
            default:
                Unit unit = Unit.INSTANCE;
                Context context = (Context) this.c;
                R0_2 textModel = (R0_2) this.d;
                // The second argument is still unboxed, so a non-Integer throws even though its
                // value is unused.
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Setting bit 0 turns flags 6 into 7 before updateChangedFlags runs.
                BottomBarKt.BottomBar(context, textModel, composer2, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return unit;
        }
    }
}
