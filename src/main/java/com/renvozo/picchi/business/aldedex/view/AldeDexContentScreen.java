/*
 * Stores the arguments of one aldeDexContentScreen call and replays them, with the composer it is
 * handed, each time invoke runs. The flags are split over two ints, changedBits and changedBits1.
 * Both go through updateChangedFlags, but only the first gets bit 0 set. The int passed to invoke
 * is unboxed and ignored, so only the captured words shape the replay.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import editmodel.DisplayState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda for aldeDexContentScreen. It replays all eleven arguments with the change
 * flags captured at creation.
 */
public final class AldeDexContentScreen implements Function2 {
    public final AldeDexRootVM viewModel;
    public final DisplayState displayState;
    public final boolean visible;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final boolean showRing;
    public final boolean active;
    public final Function1 onValueChange;
    public final Function0 onStart;
    public final Function0 onEnd;
    /**
     * The three-argument content function is replayed as the exact instance captured, so a restart
     * reuses it rather than any newer one the caller has made since.
     */
    public final Function3 content;
    public final int changedBits;
    public final int changedBits1;


    public AldeDexContentScreen(AldeDexRootVM viewModel, DisplayState displayState, boolean visible, Function0 onDismiss, Function0 onConfirm, boolean showRing, boolean active, Function1 onValueChange, Function0 onStart, Function0 onEnd, Function3 content, int changedBits, int changedBits1) {
        this.viewModel = viewModel;
        this.displayState = displayState;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.showRing = showRing;
        this.active = active;
        this.onValueChange = onValueChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.content = content;
        this.changedBits = changedBits;
        this.changedBits1 = changedBits1;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        // invoke throws ClassCastException if its first argument is not a Composer.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        // The second word gets no forced bit but is still rewritten, unlike
        // AldeDexMenuListRenderer, AldeDexSliderWrapper and OptionListRenderer, which pass their
        // second word through raw.
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits1);
        AldeDexContentViewKt.aldeDexContentScreen(this.viewModel, this.displayState, this.visible, this.onDismiss, this.onConfirm, this.showRing, this.active, this.onValueChange, this.onStart, this.onEnd, this.content, composer, updatedFlags, updatedFlags1);
        return Unit.INSTANCE;
    }
}
