/*
 * Captures the nine arguments of one AldeDexBottomPanel call plus two masks, and makes that call
 * again whenever invoke runs with a composer. The changed value passed to invoke is unboxed and
 * dropped, so only the stored masks reach the panel.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for AldeDexBottomPanel. It replays the label, handlers, items, selected key,
 * selection callback and content captured at creation.
 */
public final class ButtonRowFunction implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final String subtitle;
    public final Modifier modifier;
    /**
     * Raw List held by reference, so later edits to it are visible when the call is replayed.
     */
    public final List items;
    /**
     * Key of the selected entry, compared by AldeDexBottomPanel and not here.
     */
    public final String selectedKey;
    public final Function1 onSelect;
    public final Function2 content;
    /**
     * First mask. Its bit 0 is set on every replay.
     */
    public final int flags;
    /**
     * Passed to AldeDexBottomPanel as is, unlike flags, which goes through updateChangedFlags.
     */
    public final int flags2;

    public ButtonRowFunction(String label, Function0 onClick, Function0 onLongClick, String subtitle, Modifier modifier, List items, String selectedKey, Function1 onSelect, Function2 content, int flags, int flags2) {
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.items = items;
        this.selectedKey = selectedKey;
        this.onSelect = onSelect;
        this.content = content;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // A mask of 2 becomes updateChangedFlags(3), which forces the panel body to run again
        // instead of being skipped.
        AldeDexBottomPanelKt.AldeDexBottomPanel(this.label, this.onClick, this.onLongClick, this.subtitle, this.modifier, this.items, this.selectedKey, this.onSelect, this.content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.flags2);
        return Unit.INSTANCE;
    }
}
