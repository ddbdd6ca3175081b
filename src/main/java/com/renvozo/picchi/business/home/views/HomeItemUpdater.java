/*
 * Replays a HomeLoraEntryView call with the captured task state, click and long-click callbacks,
 * modifier and enabled flag when Compose recomposes that scope, entering through the boxed
 * Function2 invoke, which unboxes and delegates.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.home.state.HomeCreatorDnaState;

public final class HomeItemUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onLongClick;
    public final HomeCreatorDnaState $taskState;

    public HomeItemUpdater(HomeCreatorDnaState taskState, Function0<Unit> onClick, Modifier modifier, boolean enabled, Function0<Unit> onLongClick, int changed) {
        this.$taskState = taskState;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$onLongClick = onLongClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The last argument is 0 on every replay, and the flags are rebuilt from $$changed with
        // its lowest bit forced on, so 2 becomes 3, not from the changed argument.
        HomeLoraEntryViewKtKt.HomeLoraEntryView(this.$taskState, this.$onClick, this.$modifier, this.$enabled, this.$onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
    }
}
