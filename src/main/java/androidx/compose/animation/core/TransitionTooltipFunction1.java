/*
 * Pairs a stored scope and target with one argument and forwards all three to one of two handlers
 * chosen by kind. The scope goes first in both branches; only the target and argument types
 * differ.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.focus.FocusState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.K_2;

public final class TransitionTooltipFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * Shared by both branches and passed on unchanged as the first argument.
     */
    public final K_2 scope;
    /**
     * A Transition for kind 0 and a TooltipState for any other kind.
     */
    public final Object target;

    public TransitionTooltipFunction1(K_2 scope, Object target, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                {
                    Transition transition = (Transition) this.target;
                    DisposableEffectScope effectScope = (DisposableEffectScope) p0;
                    return Transition.b(this.scope, transition, effectScope);
                }
            // Any nonzero kind runs the tooltip branch, which expects a FocusState argument.
            default:
                {
                    TooltipState tooltipState = (TooltipState) this.target;
                    FocusState focusState = (FocusState) p0;
                    return BasicTooltipKt.e(this.scope, tooltipState, focusState);
                }
        }
    }
}
