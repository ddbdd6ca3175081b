/*
 * Holds every argument of one AldeDexScreen call so the screen can be re-run later with a new
 * Composer; the only work happens in invoke, which forwards the stored values unchanged apart from
 * the flag word.
 */
package com.renvozo.picchi.business.aldedex.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import editsession.EditSessionInput;

import editstate.EditStateHolder;

/**
 * Restart lambda for AldeDexScreen: given a Composer, it re-runs the screen with the same
 * captured arguments.
 */
public final class ScreenContentComposable implements Function2 {
    /**
     * Change flags from the original call; invoke sets their lowest bit before reusing them.
     */
    public final int changedFlags;
    public final EditSessionInput screenParams;
    public final boolean showing;
    public final EditStateHolder editState;
    public final Function1 onChange;
    public final Modifier modifier;

    public ScreenContentComposable(EditSessionInput screenParams, boolean showing, EditStateHolder editState, Function1 onChange, Modifier modifier, int changedFlags) {
        this.screenParams = screenParams;
        this.showing = showing;
        this.editState = editState;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The first argument must be a Composer; the second is ignored.
        Composer composer = (Composer) p0;
        // updateChangedFlags normalizes the adjusted word before it reaches AldeDexScreen.
        AldeDexScreenComposablesKt.AldeDexScreen(this.screenParams, this.showing, this.editState, this.onChange, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
