/*
 * Re-composes HomeIntroContent.HomeIntro when invoked with a Composer, using the visibility flag,
 * the home state, the six click callbacks and the modifier captured at construction. It has no
 * logic of its own: the values go through in the same order the constructor received them,
 * followed by the composer and the recomputed flags.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.home.HomeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeIntroCardWrapper implements Function2 {
    public final boolean showIntro;
    public final HomeState state;
    public final Function0 onUploadClick;
    public final Function0 onCloseClick;
    public final Function0 onRetryClick;
    public final Function1 onSceneClick;
    public final Function0 onMoreClick;
    public final Function1 onCardSelect;
    public final Modifier modifier;
    /**
     * Raw changed flags from the original call; they are stored so each later invocation can
     * rebuild the flags from the same value.
     */
    public final int changed;

    public HomeIntroCardWrapper(boolean showIntro, HomeState state, Function0 onUploadClick, Function0 onCloseClick, Function0 onRetryClick, Function1 onSceneClick, Function0 onMoreClick, Function1 onCardSelect, Modifier modifier, int changed) {
        this.showIntro = showIntro;
        this.state = state;
        this.onUploadClick = onUploadClick;
        this.onCloseClick = onCloseClick;
        this.onRetryClick = onRetryClick;
        this.onSceneClick = onSceneClick;
        this.onMoreClick = onMoreClick;
        this.onCardSelect = onCardSelect;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set before updateChangedFlags translates the captured flags, so HomeIntro
        // receives them marked as forced; for example, a captured 4 goes in as 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeIntroContent.HomeIntro(this.showIntro, this.state, this.onUploadClick, this.onCloseClick, this.onRetryClick, this.onSceneClick, this.onMoreClick, this.onCardSelect, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
