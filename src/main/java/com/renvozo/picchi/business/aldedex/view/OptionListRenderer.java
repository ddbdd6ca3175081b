/*
 * On invoke, repeats one AldeDexOptionList.render call with the nine captured arguments and the
 * composer it receives. The change int given to invoke is unboxed and ignored. Only the first flag
 * word is adjusted, by setting bit 0 and applying updateChangedFlags; changedBits1 is passed
 * through as captured.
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
 * Restart lambda for AldeDexOptionList.render. The items list is held by reference, so any
 * mutation of it is seen on replay.
 */
public final class OptionListRenderer implements Function2 {
    public final String title;
    public final Function0 onClick;
    public final Function0 onDismiss;
    public final String subtitle;
    public final Modifier modifier;
    public final List items;
    /**
     * selectedItem is the String held at capture; a selection made later is not reflected until a
     * new instance is built.
     */
    public final String selectedItem;
    public final Function1 onItemSelected;
    /**
     * itemContent is a two-argument function replayed as the instance captured, so a different
     * function supplied by the caller later is not used here.
     */
    public final Function2 itemContent;
    public final int changedBits;
    public final int changedBits1;


    public OptionListRenderer(String title, Function0 onClick, Function0 onDismiss, String subtitle, Modifier modifier, List items, String selectedItem, Function1 onItemSelected, Function2 itemContent, int changedBits, int changedBits1) {
        this.title = title;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.items = items;
        this.selectedItem = selectedItem;
        this.onItemSelected = onItemSelected;
        this.itemContent = itemContent;
        this.changedBits = changedBits;
        this.changedBits1 = changedBits1;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        AldeDexOptionList.render(this.title, this.onClick, this.onDismiss, this.subtitle, this.modifier, this.items, this.selectedItem, this.onItemSelected, this.itemContent, composer, updatedFlags, this.changedBits1);
        return Unit.INSTANCE;
    }
}
