/*
 * Restart block for GradientBox. It stores all nine arguments of one call and repeats that call
 * when invoked with a Composer. Forcing bit 0 into the saved changed flags makes the repeated call
 * run even though no argument looks changed.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BrushRestartLambda implements Function2 {
    public final float width;
    public final Modifier modifier;
    public final float height;
    public final float cornerRadius;
    public final long color;
    public final Brush brush;
    public final int flags;
    public final Function0 onClick;
    public final int changedFlags;

    public BrushRestartLambda(final float width, final Modifier modifier, final float height, final float cornerRadius, final long color, final Brush brush, final int flags, final Function0 onClick, final int changedFlags) {
        this.width = width;
        this.modifier = modifier;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.brush = brush;
        this.flags = flags;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // The argument order matches GradientBox. The separate flags field is passed unchanged,
        // and only changedFlags goes through updateChangedFlags. For example, a saved changedFlags
        // of 6 becomes 7 before that update, which sets the force bit. The Integer argument to
        // invoke is unboxed and discarded.
        GradientBoxKt.GradientBox(this.width, this.modifier, this.height, this.cornerRadius, this.color, this.brush, this.flags, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
