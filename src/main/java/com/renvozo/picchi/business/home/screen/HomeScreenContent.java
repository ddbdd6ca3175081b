/*
 * Replays a HomeScreenKt.HomeScreen call. The constructor keeps the navigation callback, both view
 * models, the content padding and a flags int. Invoke forwards them in that same order with the
 * Composer it receives, so every replay sees the same object references captured at construction.
 */
package com.renvozo.picchi.business.home.screen;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContent implements Function2 {
    public final Function1 onNavigate;
    public final MainEventViewModel mainEventViewModel;
    public final HomeViewModel homeViewModel;
    public final PaddingValues contentPadding;
    public final int updateFlags;

    public HomeScreenContent(Function1 onNavigate, MainEventViewModel mainEventViewModel, HomeViewModel homeViewModel, PaddingValues contentPadding, int updateFlags) {
        this.onNavigate = onNavigate;
        this.mainEventViewModel = mainEventViewModel;
        this.homeViewModel = homeViewModel;
        this.contentPadding = contentPadding;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Expects a Composer and a Number. The Number goes through intValue only as a check, so
        // its value has no effect, while null or a non-Number throws before HomeScreen runs.
        Composer composer = (Composer) o;
        ((Number) o1).intValue();
        // The stored flags get bit 0 set (for example 4 becomes 5) and then pass through
        // updateChangedFlags.
        HomeScreenKt.HomeScreen(onNavigate, mainEventViewModel, homeViewModel, contentPadding, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}
