/*
 * Calls ExpiringSoonBadge with the given composer and the saved changed flags with bit 0 set,
 * ignoring the mask passed in.
 */
package com.renvozo.picchi.business.sidebar.views;

import kotlin.jvm.functions.Function2;

public final class SidebarContentLambda implements Function2 {
    public final int flags;

    public SidebarContentLambda(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // With flags of 0, the value handed to updateChangedFlags is 1.
        com.renvozo.picchi.business.sidebar.views.SidebarComponentsKt.ExpiringSoonBadge(composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
