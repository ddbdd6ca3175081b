/*
 * Restartable content that redraws homeSceneItemCell for one HomeSceneDisplay, with its
 * PageCountOption, click callback and modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.home.state.HomeSceneDisplay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SceneCardContent implements Function2<Composer, Integer, Unit> {
    /**
     * Passed second, after the scene state, matching the constructor's parameter order.
     */
    public final PageCountOption model;
    public final Modifier modifier;
    public final HomeSceneDisplay state;
    public final Function0<Unit> onClick;
    public final int changed;

    public SceneCardContent(HomeSceneDisplay state, PageCountOption model, Function0<Unit> onClick, Modifier modifier, int changed) {
        this.state = state;
        this.model = model;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // A captured mask of 4 reaches the cell as updateChangedFlags(5). The int handed to invoke
        // is not used.
        HomeSupplementViews.homeSceneItemCell(this.state, this.model, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
