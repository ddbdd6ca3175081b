/*
 * Restart block for PicchiBottomSheet. It captures the ten visible arguments of one call plus two
 * changed-flag words and a defaults word, then repeats the call when invoked with a Composer. Only
 * the first changed word gets the force bit, so that single bit makes the whole repeated call run.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComponentRestartLambda implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final Integer iconRes;
    public final int spacing;
    public final float alpha;
    public final boolean checked;
    public final boolean selected;
    public final String label;
    public final Function3 content;
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public ComponentRestartLambda(final boolean enabled, final Function0 onClick, final Modifier modifier, final Integer iconRes, final int spacing, final float alpha, final boolean checked, final boolean selected, final String label, final Function3 content, final int changedFlags, int changedFlags2, final int defaultFlags) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.spacing = spacing;
        this.alpha = alpha;
        this.checked = checked;
        this.selected = selected;
        this.label = label;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).intValue();
        // changedFlags is OR-ed with 1 before updateChangedFlags, while changedFlags2 goes through
        // updateChangedFlags with no bit added. defaultFlags is passed raw, so parameters that
        // used defaults in the first call use defaults again. For example, a saved changedFlags of
        // 0 becomes 1, and changedFlags2 of 0 stays 0. The Integer argument is unboxed and
        // ignored.
        PicchiBottomSheetKt.PicchiBottomSheet(this.enabled, this.onClick, this.modifier, this.iconRes, this.spacing, this.alpha, this.checked, this.selected, this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
