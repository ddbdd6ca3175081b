/*
 * Restart block for AlbumTipBar. It stores the six arguments, the changed flags and the defaults
 * mask of one call, and repeats that call when invoked with a Composer.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledRestartLambda implements Function2 {
    public final boolean enabled;
    public final String text;
    public final boolean checked;
    public final Function0 onClick;
    public final boolean primary;
    public final String secondary;
    public final int changedFlags;
    public final int defaultFlags;

    public LabeledRestartLambda(final boolean enabled, final String text, final boolean checked, final Function0 onClick, final boolean primary, String secondary, final int changedFlags, final int defaultFlags) {
        this.enabled = enabled;
        this.text = text;
        this.checked = checked;
        this.onClick = onClick;
        this.primary = primary;
        this.secondary = secondary;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // The saved changed flags get bit 0 so the repeated AlbumTipBar call is forced to run. For
        // example, 4 becomes 5. defaultFlags is passed as captured, so parameters that used
        // defaults keep them. The Integer argument to invoke is unboxed and unused.
        AlbumTipBarKt.AlbumTipBar(this.enabled, this.text, this.checked, this.onClick, this.primary, this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
