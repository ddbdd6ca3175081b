/*
 * Holds the six arguments of one AldeDexScreen call and replays them. When Compose invokes it with
 * a Composer and an int, it calls AldeDexScreen again with the saved values and the new composer,
 * and it ignores the int.
 */
package com.renvozo.picchi.business.aldedex.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.aldedex.AldeDexInputInfo;

import navigation.OverlayNavController;

/**
 * Restart lambda for AldeDexScreen. It keeps the original arguments so Compose can call the
 * composable again with the same values when its scope is invalidated.
 */
public final class EditScreenContent implements Function2 {
    public final AldeDexInputInfo state;
    public final boolean enabled;
    public final OverlayNavController scope;
    public final Function1 onChange;
    public final Modifier modifier;
    /**
     * Changed-bit mask from the first call, reused unchanged on every replay.
     */
    public final int changedFlags;

    public EditScreenContent(AldeDexInputInfo aldeDexInputInfo, boolean z, OverlayNavController overlayNavController, Function1 onChange, Modifier modifier, int i) {
        this.state = aldeDexInputInfo;
        this.enabled = z;
        this.scope = overlayNavController;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // ORs in the lowest bit, which Compose's generated code treats as the force-recompose
        // flag, then passes the mask through updateChangedFlags before handing it to the
        // composable.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AldeDexScreenKt.AldeDexScreen(this.state, this.enabled, this.scope, this.onChange, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
