/*
 * Acts as the Compose recomposition callback for CreateMediaTypeBottomSheet. It keeps the sheet's
 * visibility, title, login trigger, three callbacks and the original changed mask. Each invoke()
 * with a Composer replays the sheet call with those values. The constructor takes title second,
 * the same order as the composable's parameters, though the field order differs.
 */
package com.renvozo.picchi.business.common.createmedia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CreateMediaTypeBottomSheetContent implements Function2 {
    public final boolean visible;
    public final AppLoginTrigger loginTrigger;
    public final Function0 onDismiss;
    public final Function0 onFirstOption;
    public final Function0 onSecondOption;
    public final String title;
    public final int changed;

    public CreateMediaTypeBottomSheetContent(boolean visible, String title, AppLoginTrigger loginTrigger, Function0 onDismiss, Function0 onFirstOption, Function0 onSecondOption, int changed) {
        this.visible = visible;
        this.title = title;
        this.loginTrigger = loginTrigger;
        this.onDismiss = onDismiss;
        this.onFirstOption = onFirstOption;
        this.onSecondOption = onSecondOption;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 forces the sheet to recompose instead of skipping on equal arguments; the incoming
        // int is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CreateMediaTypeBottomSheetKt.CreateMediaTypeBottomSheet(this.visible, this.title, this.loginTrigger, this.onDismiss, this.onFirstOption, this.onSecondOption, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
