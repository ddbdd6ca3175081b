/*
 * Replays a call to RootMenuArea when Compose restarts the recompose scope that made it. The
 * constructor stores every argument of the original call, and invoke passes them back together
 * with the composer it is handed. The changed value given to invoke is unboxed but never used,
 * because the two captured masks are sent instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.pridara.AldeDexMenuConfig;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AldeDexContentFunction implements Function2 {
    public final AldeDexRootVM rootViewModel;
    public final AldeDexMenuConfig menuConfig;
    public final boolean enabled;
    public final Function0 onClickA;
    public final Function0 onClickB;
    public final boolean isHighlighted;
    public final boolean isActive;
    public final Function1 onChange;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final Function3 content;
    /**
     * Changed-bit mask of the original call. Each replay sets its lowest bit, so a stored value of
     * 6 goes out as 7 before updateChangedFlags sees it.
     */
    public final int flags;
    /**
     * Second mask of the original call, passed through updateChangedFlags as stored, with no bit
     * added.
     */
    public final int flags2;

    public AldeDexContentFunction(AldeDexRootVM rootViewModel, AldeDexMenuConfig menuConfig, boolean enabled, Function0 onClickA, Function0 onClickB, boolean isHighlighted, boolean isActive, Function1 onChange, Function0 onStart, Function0 onEnd, Function3 content, int flags, int flags2) {
        this.rootViewModel = rootViewModel;
        this.menuConfig = menuConfig;
        this.enabled = enabled;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.isHighlighted = isHighlighted;
        this.isActive = isActive;
        this.onChange = onChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.content = content;
        this.flags = flags;
        this.flags2 = flags2;
    }

    /**
     * Called by the Compose runtime with the Composer and a boxed Integer. Each call draws
     * RootMenuArea again and returns Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // Setting bit 0 is the Compose force flag, so the restarted RootMenuArea runs its body
        // instead of skipping it. Only the first mask gets the bit, while flags2 is only
        // normalised.
        AldeDexContentViewKtKt.RootMenuArea(this.rootViewModel, this.menuConfig, this.enabled, this.onClickA, this.onClickB, this.isHighlighted, this.isActive, this.onChange, this.onStart, this.onEnd, this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), RecomposeScopeImplKt.updateChangedFlags(this.flags2));
        return Unit.INSTANCE;
    }
}
