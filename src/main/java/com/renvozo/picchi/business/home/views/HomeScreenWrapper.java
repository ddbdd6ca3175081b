/*
 * Re-composes HomeScreenContentKtKt.homeViewContainer with the navigation callback, the main event
 * and home view models, the padding values and the modifier held since construction. Each
 * invocation with a Composer repeats the call with the same captured objects, so both view models
 * stay referenced for as long as this object is held.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenWrapper implements Function2 {
    public final Function1 onNavigate;
    public final MainEventViewModel mainEventViewModel;
    public final HomeViewModel homeViewModel;
    public final PaddingValues paddingValues;
    public final Modifier modifier;
    public final int changed;

    public HomeScreenWrapper(Function1 onNavigate, MainEventViewModel mainEventViewModel, HomeViewModel homeViewModel, PaddingValues paddingValues, Modifier modifier, int changed) {
        this.onNavigate = onNavigate;
        this.mainEventViewModel = mainEventViewModel;
        this.homeViewModel = homeViewModel;
        this.paddingValues = paddingValues;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before translation, so the container call counts as
        // forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The other arguments follow the constructor's order, and a fixed 0 is passed as the last
        // int after the translated flags.
        HomeScreenContentKtKt.homeViewContainer(this.onNavigate, this.mainEventViewModel, this.homeViewModel, this.paddingValues, this.modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
