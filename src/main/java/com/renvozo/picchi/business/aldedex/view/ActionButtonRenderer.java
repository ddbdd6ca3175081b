/*
 * Keeps the arguments of one button call and, when the composer calls invoke, passes them
 * unchanged to AldeDexActionButton.render with the composer it receives. Only the captured
 * changedBits decide the flags. The change int handed to invoke is unboxed and dropped, so a null
 * there throws NullPointerException.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for AldeDexActionButton.render. It replays the text, both click callbacks, the
 * description and the modifier.
 */
public final class ActionButtonRenderer implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final String contentDescription;
    public final Modifier modifier;
    public final int changedBits;


    public ActionButtonRenderer(String text, Function0 onClick, Function0 onLongClick, String contentDescription, Modifier modifier, int changedBits) {
        this.text = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORing in 1 sets the lowest flag bit, which asks for a forced run; updateChangedFlags
        // then rewrites the per-argument bits before render sees them.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        Function0 onLongClick = this.onLongClick;
        AldeDexActionButton.render(this.text, this.onClick, onLongClick, this.contentDescription, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
