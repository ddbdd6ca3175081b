/*
 * Captures the full argument list of one PicchiBottomSheet call: visibility, dismiss callback,
 * modifier, optional title resource, style, corner radius, the two dismissal switches, title text
 * and content lambda. It replays that call with whichever Composer invoke receives. Alongside the
 * values, the call receives two changed masks and a defaults mask, all fixed at construction.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonComposable implements Function2 {
    public final boolean visible;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final Integer titleRes;
    public final int style;
    public final float cornerRadius;
    public final boolean dismissOnBack;
    public final boolean dismissOnClickOutside;
    public final String title;
    public final Function3 content;
    public final int changed;
    public final int changed1;
    /**
     * Reaches PicchiBottomSheet as its final argument without passing through updateChangedFlags.
     */
    public final int defaultFlags;

    public ButtonComposable(boolean visible, Function0 onDismiss, Modifier modifier, Integer titleRes, int style, float cornerRadius, boolean dismissOnBack, boolean dismissOnClickOutside, String title, Function3 content, int changed, int changed1, int defaultFlags) {
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.titleRes = titleRes;
        this.style = style;
        this.cornerRadius = cornerRadius;
        this.dismissOnBack = dismissOnBack;
        this.dismissOnClickOutside = dismissOnClickOutside;
        this.title = title;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask has its lowest bit forced on; the second goes through
        // updateChangedFlags as stored. So with both stored as 0, changed enters as 1 while
        // changed1 enters as 0.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        ModalSheetKt.PicchiBottomSheet(this.visible, this.onDismiss, this.modifier, this.titleRes, this.style, this.cornerRadius, this.dismissOnBack, this.dismissOnClickOutside, this.title, this.content, composer, changedFlags, changedFlags1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
