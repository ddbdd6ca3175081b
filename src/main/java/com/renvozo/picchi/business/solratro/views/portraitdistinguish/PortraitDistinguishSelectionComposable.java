/*
 * Re-invokes PortraitSingleImageContent with one stored image item, the selected ids and a
 * modifier whenever Compose recomposes that content.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishSelectionComposable implements Function2 {
    /**
     * Holds a PortraitDistinguishImageItem, which is passed as the first argument of
     * PortraitSingleImageContent.
     */
    public final PortraitDistinguishImageItem $state;
    public final Set $selectedIds;
    public final Modifier $modifier;
    public final int $$changed;

    public PortraitDistinguishSelectionComposable(PortraitDistinguishImageItem portraitDistinguishImageItem, Set set, Modifier modifier, int i) {
        this.$state = portraitDistinguishImageItem;
        this.$selectedIds = set;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // getClass only null-checks the Integer; the flags forwarded are the stored ones with bit
        // 0 set, normalised by updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitSingleImageContent(this.$state, this.$selectedIds, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
