/*
 * Holds every input of one HomeLoraButtonsKt.HomeCard call so that Compose can run the card again
 * later with the same values. invoke takes the Composer from its first argument, unboxes the
 * integer second argument without using it, and passes the captured fields on in their declared
 * order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import homemodel.HomeListState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeCardComposable implements Function2 {
    public final HomeListState listState;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onSecondaryClick;
    /**
     * These are the changed flags from the original call. invoke sets bit 0 on them before passing
     * them on.
     */
    public final int changed;

    public HomeCardComposable(HomeListState homeListState, Function0 function0, Modifier modifier, boolean z, Function0 function02, int i) {
        this.listState = homeListState;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.onSecondaryClick = function02;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 marks this call as forced, so HomeCard runs its body again even when its
        // inputs equal the previous ones.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeListState homeListState = this.listState;
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        boolean z = this.enabled;
        Function0 function02 = this.onSecondaryClick;
        HomeLoraButtonsKt.HomeCard(homeListState, function0, modifier, z, function02, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
