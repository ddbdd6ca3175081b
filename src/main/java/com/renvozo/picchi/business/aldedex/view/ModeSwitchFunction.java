/*
 * Holds the arguments of one AldeDexMenuItem call, namely the view item, its index, title,
 * subtitle, enabled flag and change callback, and makes that call again on invoke. The boxed
 * changed value is unboxed only, and the single stored mask is forced and normalised before use.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.aldedex.AldeDexMenuViewItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexMenuItem. It replays the item, its index, texts, enabled flag and
 * change callback.
 */
public final class ModeSwitchFunction implements Function2 {
    /**
     * View item passed back as the first argument. It is held by reference.
     */
    public final AldeDexMenuViewItem state;
    /**
     * Position passed back exactly as captured. Nothing here checks it against any list size.
     */
    public final int index;
    public final String title;
    public final boolean enabled;
    public final String subtitle;
    public final Function1 onChange;
    /**
     * Only mask. AldeDexMenuItem takes no second one.
     */
    public final int flags;

    public ModeSwitchFunction(AldeDexMenuViewItem state, int index, String title, boolean enabled, String subtitle, Function1 onChange, int flags) {
        this.state = state;
        this.index = index;
        this.title = title;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onChange = onChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // With flags 2 the call receives updateChangedFlags(3), so the force bit makes the item
        // recompose.
        AldeDexMenuKt.AldeDexMenuItem(this.state, this.index, this.title, this.enabled, this.subtitle, this.onChange, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
