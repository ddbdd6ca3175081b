/*
 * Captures every argument of one CircularButton call so Compose can call invoke with a Composer
 * and replay that call when the scope restarts. invoke casts the composer, derives fresh changed
 * flags from the captured ones and passes the same stored modifier, callback, colors, sizes and
 * style back to CircularButton.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CircularButtonUpdateScope implements Function2 {
    public final long colorA;
    public final long colorB;
    public final long colorC;
    public final long colorD;
    public final boolean enabled;
    public final float elevation;
    public final Function0 onClick;
    public final Modifier modifier;
    public final float radius;
    public final int style;
    public final int defaultFlags;
    public final int changedFlags;

    public CircularButtonUpdateScope(Modifier modifier, Function0 onClick, boolean enabled, int style, long colorA, long colorB, float radius, long colorC, float elevation, long colorD, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.style = style;
        this.colorA = colorA;
        this.colorB = colorB;
        this.radius = radius;
        this.colorC = colorC;
        this.elevation = elevation;
        this.colorD = colorD;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changed) {
        Composer composer = (Composer) composerObj;
        ((Integer) changed).getClass();
        // Sets the lowest bit of the captured flags, then lets updateChangedFlags adjust them; the
        // changed argument is only cast to Integer, so a null or non-Integer value throws instead
        // of being used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CircularButtonKt.CircularButton(modifier, onClick, enabled, style, colorA, colorB, radius, colorC, elevation, colorD, composer, updatedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
