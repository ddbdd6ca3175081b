/*
 * Calls AppReviewHelperKt.AppReviewPrompt again with the visibility flag, dismiss callback and
 * title captured at construction, so that Compose can restart it with a new Composer. The
 * Compose-supplied second argument is ignored.
 */
package com.renvozo.picchi.foundation.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AppReviewComposable implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final Function0 $onDismiss;
    public final String $title;
    public final boolean $visible;

    public AppReviewComposable(boolean z, Function0 function0, String str, int i, int i2) {
        this.$visible = z;
        this.$onDismiss = function0;
        this.$title = str;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed mask gets bit 1 set so that the prompt executes instead of skipping, while
        // $$default is passed through untouched, so the defaulted-parameter mask stays the same as
        // at the first call.
        AppReviewHelperKt.AppReviewPrompt(this.$visible, this.$onDismiss, this.$title, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
