/*
 * Restartable content that redraws the home top navigation bar from the ten values captured at
 * construction. The int that Compose passes to invoke is ignored.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.home.HomeMarketingEntryInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContent implements Function2<Composer, Integer, Unit> {
    public final Function1<? super Double, Unit> onChange;
    public final Modifier modifier;
    public final Function0<Unit> onThirdAction;
    public final Function0<Unit> onFourthAction;
    /**
     * Receives the TabParams of a chosen tab, whereas onChange receives a Double.
     */
    public final Function1<? super HomeMarketingEntryInfo.TabParams, Unit> onSelect;
    public final Function0<Unit> onFirstAction;
    public final Function0<Unit> onSecondAction;
    public final HomeMarketingEntryInfo state;
    /**
     * Loading flag, passed first to homeTopNavBar, ahead of the marketing entry state.
     */
    public final boolean isLoading;
    public final int changed;

    public HomeScreenContent(boolean isLoading, HomeMarketingEntryInfo state, Function0<Unit> onFirstAction, Function0<Unit> onSecondAction, Function0<Unit> onThirdAction, Function1<? super HomeMarketingEntryInfo.TabParams, Unit> onSelect, Function0<Unit> onFourthAction, Function1<? super Double, Unit> onChange, Modifier modifier, int changed) {
        this.isLoading = isLoading;
        this.state = state;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onSelect = onSelect;
        this.onFourthAction = onFourthAction;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The four Function0 callbacks keep their constructor order when passed on, with onSelect
        // between the third and the fourth. Reordering them would wire taps to the wrong actions.
        // A captured mask of 8 arrives as updateChangedFlags(9).
        HomeTopNavBarKt.homeTopNavBar(this.isLoading, this.state, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onSelect, this.onFourthAction, this.onChange, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
