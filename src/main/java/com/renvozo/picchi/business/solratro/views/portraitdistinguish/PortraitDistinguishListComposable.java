/*
 * Captures the people list, the selected ids, the select, select-all and back callbacks and a
 * modifier, and re-invokes PortraitFacePanel with them when Compose recomposes the panel.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishListComposable implements Function2 {
    public final ArrayList $people;
    public final Set $selectedPersonIds;
    /**
     * onSelect takes one argument, while onSelectAll and onBack take none; all three are forwarded
     * as given and none is called here.
     */
    public final Function1 $onSelect;
    public final Function0 $onSelectAll;
    public final Function0 $onBack;
    public final Modifier $modifier;
    public final int $$changed;

    public PortraitDistinguishListComposable(ArrayList list, Set set, Function1 function1, Function0 function0, Function0 function02, Modifier modifier, int i) {
        this.$people = list;
        this.$selectedPersonIds = set;
        this.$onSelect = function1;
        this.$onSelectAll = function0;
        this.$onBack = function02;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked by getClass; the stored flags get bit 0 set
        // and are normalised by updateChangedFlags before the panel call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitFacePanel(this.$people, this.$selectedPersonIds, this.$onSelect, this.$onSelectAll, this.$onBack, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
