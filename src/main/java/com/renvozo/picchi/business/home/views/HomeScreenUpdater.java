/*
 * Captures the arguments of a homeViewContainer call, namely an item click handler, the main event
 * and home view models, content padding and a modifier, so Compose can restart that container
 * composable when its scope is invalidated. The Function2 entry point unboxes the Integer and
 * delegates to the int overload, which makes the call.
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

import agent.display.CreatorDnaItem;

public final class HomeScreenUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final PaddingValues $contentPadding;
    public final MainEventViewModel $mainEventViewModel;
    public final Modifier $modifier;
    public final Function1<? super CreatorDnaItem, Unit> $onItemClick;
    /**
     * Both view model references are held as given, and this class never reads from them; it only
     * hands them to the container.
     */
    public final HomeViewModel $viewModel;

    public HomeScreenUpdater(Function1<? super CreatorDnaItem, Unit> onItemClick, MainEventViewModel mainEventViewModel, HomeViewModel viewModel, PaddingValues contentPadding, Modifier modifier, int changed) {
        this.$onItemClick = onItemClick;
        this.$mainEventViewModel = mainEventViewModel;
        this.$viewModel = viewModel;
        this.$contentPadding = contentPadding;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The flags come from the stored $$changed with its lowest bit forced on, so 10 becomes
        // 11, before updateChangedFlags runs; the changed argument is not consulted.
        HomeScreenContentKt.homeViewContainer(this.$onItemClick, this.$mainEventViewModel, this.$viewModel, this.$contentPadding, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
