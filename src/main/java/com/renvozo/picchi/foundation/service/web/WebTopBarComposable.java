/*
 * Calls SystemWebScreenKtKt.SystemWebScreen again with the title, URL, padding and back callback
 * captured at construction, so that Compose can restart it with a new Composer. The integer
 * Compose passes as the second argument is ignored; the stored changed mask is used instead.
 */
package com.renvozo.picchi.foundation.service.web;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebTopBarComposable implements Function2 {
    public final int $$changed;
    public final Function0 $onBack;
    public final PaddingValues $padding;
    public final String $title;
    public final String $url;

    public WebTopBarComposable(String str, String str2, PaddingValues paddingValues, Function0 function0, int i) {
        this.$title = str;
        this.$url = str2;
        this.$padding = paddingValues;
        this.$onBack = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The OR with 1 marks the call as one that must execute instead of being skipped.
        SystemWebScreenKtKt.SystemWebScreen(this.$title, this.$url, this.$padding, this.$onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
