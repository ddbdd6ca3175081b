/*
 * Replays a call to ErrorContentKtKt.imageSelectorSection with the captured employee list, active
 * index, grid visibility flag, avatar content and grid toggle callback when Compose restarts that
 * scope. invoke reads only the Composer from its arguments and forwards the rest unchanged.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListSectionLambda implements Function2 {
    public final Modifier $modifier;
    public final List $employees;
    /**
     * Index into $employees of the entry treated as active; it is passed on as given, with no
     * check against the list size in this class.
     */
    public final int $activeEmployeeIndex;
    public final boolean $gridContentVisible;
    public final Function2 $avatar;
    public final Function0 $onGridToggle;
    public final int $$changed;

    public ListSectionLambda(Modifier modifier, List list, int i, boolean z, Function2 function2, Function0 function0, int i2) {
        this.$modifier = modifier;
        this.$employees = list;
        this.$activeEmployeeIndex = i;
        this.$gridContentVisible = z;
        this.$avatar = function2;
        this.$onGridToggle = function0;
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is set to force the section to recompose on this pass.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ErrorContentKtKt.imageSelectorSection(this.$modifier, this.$employees, this.$activeEmployeeIndex, this.$gridContentVisible, this.$avatar, this.$onGridToggle, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
