/*
 * Serves as a Function2 taking a Composer and an Integer. Kind 0 forwards a stored Transition, the
 * second stored object and flags to Transition.a; every other kind renders an agreement card from
 * a stored Modifier and content lambda.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.agreement.ui.SpecialUserAgreementScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TransitionModifierFunction2 implements Function2 {
    // Selects the branch taken in invoke().
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * These are the flags captured at creation. Kind 0 passes them unchanged, while other kinds OR
     * in 1 first.
     */
    public final int flags;

    public TransitionModifierFunction2(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Transition transition = (Transition) this.first;
                    Composer composer = (Composer) obj;
                    // The incoming Integer goes to Transition.a as its own argument, separate from
                    // the stored flags.
                    int changed = (Integer) obj2;
                    return Transition.a(transition, this.second, this.flags, composer, changed);
                }
            default:
                {
                    Modifier modifier = (Modifier) this.first;
                    Function2 content = (Function2) this.second;
                    Composer composer = (Composer) obj;
                    // The invoke's Integer is not read in this branch; stored flags of 6 become 7
                    // before updateChangedFlags.
                    SpecialUserAgreementScreen.agreementCard(modifier, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                    return Unit.INSTANCE;
                }
        }
    }
}
