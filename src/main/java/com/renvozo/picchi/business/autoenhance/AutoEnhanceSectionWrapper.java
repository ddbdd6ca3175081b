/*
 * Calls AutoEnhanceView from AutoEnhanceViewKtKt with a captured AutoEnhanceState, a title and
 * three Function0 actions, plus the Composer passed to invoke; none of the actions is run by this
 * class.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceSectionWrapper implements Function2 {

    public final AutoEnhanceState state;
    public final String title;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final int changed;

    /**
     * The three actions are positional and share one type, so their order at call sites decides
     * which AutoEnhanceView parameter each one reaches.
     */
    public AutoEnhanceSectionWrapper(AutoEnhanceState state, String title, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int changed) {
        this.state = state;
        this.title = title;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is set on the captured flags (4 becomes 5) before updateChangedFlags; the invoke
        // Integer is unboxed and dropped.
        AutoEnhanceViewKtKt.AutoEnhanceView(this.state, this.title, this.firstAction, this.secondAction, this.thirdAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
