/*
 * Calls WebScreenKt.WebScreen again with the title, URL, padding, toolbar and refresh flags, and
 * the back and URL-change callbacks captured at construction, so that Compose can restart that
 * composable with a new Composer. The integer Compose passes as the second argument is unboxed but
 * not otherwise used; the captured changed mask is used instead.
 */
package com.renvozo.picchi.foundation.service.web;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WebContentComposable implements Function2 {
    public final int $$changed;
    public final Function0 $onBack;
    public final Function1 $onUrlChange;
    public final PaddingValues $padding;
    public final boolean $showRefresh;
    public final boolean $showToolbar;
    public final String $title;
    public final String $url;

    public WebContentComposable(String str, String str2, PaddingValues paddingValues, boolean z, boolean z2, Function0 function0, Function1 function1, int i) {
        this.$title = str;
        this.$url = str2;
        this.$padding = paddingValues;
        this.$showToolbar = z;
        this.$showRefresh = z2;
        this.$onBack = function0;
        this.$onUrlChange = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // ORing in 1 sets the bit Compose reads as a request to execute, so WebScreen runs instead
        // of skipping; updateChangedFlags adjusts the remaining bits first.
        WebScreenKt.WebScreen(this.$title, this.$url, this.$padding, this.$showToolbar, this.$showRefresh, this.$onBack, this.$onUrlChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
