/*
 * Restart body for ProfileTopArea that keeps only a CreatorDnaItem, a modifier and the changed
 * mask. Its invoke takes the composer from the Compose runtime and draws the top area again.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.CreatorDnaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModelModifierComposable implements Function2 {
    public final CreatorDnaItem model;
    public final Modifier modifier;
    public final int changedFlags;

    public ModelModifierComposable(CreatorDnaItem model, Modifier modifier, int changedFlags) {
        this.model = model;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // ORing with 1 sets bit 0, so a saved mask of 0 becomes 1 before updateChangedFlags, which
        // marks the run as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CreatorDnaProfileComposables.ProfileTopArea(model, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
