/*
 * Re-composes HomeComposables.ListContent with the item list, loading flag and modifier captured
 * at construction, in the same order.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListContentWrapper implements Function2 {
    public final List items;
    public final boolean loading;
    public final Modifier modifier;
    public final int changed;

    public ListContentWrapper(List items, boolean loading, Modifier modifier, int changed) {
        this.items = items;
        this.loading = loading;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The captured flags get bit 0 set before translation, so ListContent receives them marked
        // as forced; for example, a captured 8 goes in as 9.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeComposables.ListContent(this.items, this.loading, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
