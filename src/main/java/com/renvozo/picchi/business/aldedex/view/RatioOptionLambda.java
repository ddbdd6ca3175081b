/*
 * Replays RatioItemView for one ratio option, with the selected index, enabled flag and click
 * action frozen at construction; a different selection needs a new instance.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RatioOptionLambda implements Function2 {

    public final AldeDexRatioType ratioType;

    public final int selectedIndex;

    public final boolean enabled;

    public final Function0 onClick;

    public final int changedFlags;

    public RatioOptionLambda(AldeDexRatioType ratioType, int selectedIndex, boolean enabled, Function0 onClick, int changedFlags) {
        this.ratioType = ratioType;
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only the composer comes from the caller, and it must be a Composer. The flags are the
        // captured ones with bit 0 set, passed through updateChangedFlags.
        AldeDexRatioSelectViewKt.RatioItemView(ratioType, selectedIndex, enabled, onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
