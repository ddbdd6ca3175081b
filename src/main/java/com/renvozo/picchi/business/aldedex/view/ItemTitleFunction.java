/*
 * Stores the title, subtitle, both click handlers and modifier of one AldeDexBarView call and
 * repeats the call when invoked. The boxed changed value is unboxed and discarded, and the stored
 * flags supply the mask.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexBarView. It replays the title, click handlers, subtitle and modifier
 * captured at creation.
 */
public final class ItemTitleFunction implements Function2 {
    public final String title;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final String subtitle;
    public final Modifier modifier;
    /**
     * Only mask kept. The trailing int of AldeDexBarView is filled with 0 on replay.
     */
    public final int flags;

    public ItemTitleFunction(String title, Function0 onClick, Function0 onLongClick, String subtitle, Modifier modifier, int flags) {
        this.title = title;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // With bit 0 forced on, a stored flags of 4 becomes 5 before normalising. The last
        // argument is the constant 0.
        AldeDexBarViewKt.AldeDexBarView(this.title, this.onClick, this.onLongClick, this.subtitle, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
        return Unit.INSTANCE;
    }
}
