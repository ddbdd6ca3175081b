/*
 * Calls CreatorDnaComposables.TextLabel again with a stored text and Modifier each time it is
 * invoked with a Composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeTextComposable implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int changed;

    public HomeTextComposable(String text, Modifier modifier, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Flags are rebuilt from the stored mask with its lowest bit set; the second invoke
        // argument is cast to Number, so it must be one.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CreatorDnaComposables.TextLabel(this.text, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
