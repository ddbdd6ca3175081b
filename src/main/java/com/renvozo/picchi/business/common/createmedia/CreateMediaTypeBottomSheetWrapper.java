/*
 * Acts as the Compose recomposition callback for a single CreateMediaOption row, despite the
 * wrapper name. It stores the text, selected state, modifier and changed mask. Each invoke()
 * replays CreateMediaOption with those values and a forced changed mask.
 */
package com.renvozo.picchi.business.common.createmedia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CreateMediaTypeBottomSheetWrapper implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final boolean selected;
    public final int changed;

    public CreateMediaTypeBottomSheetWrapper(String text, boolean selected, Modifier modifier, int changed) {
        this.text = text;
        this.selected = selected;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // OR-ing bit 0 forces the option to re-execute; the second invoke() argument is unboxed
        // but not used.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CreateMediaTypeBottomSheetKt.CreateMediaOption(this.text, this.selected, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
