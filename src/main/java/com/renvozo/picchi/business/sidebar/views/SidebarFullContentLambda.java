/*
 * Holds every argument of one SidebarProjectListView call and repeats that call with a supplied
 * composer. The list view can then be recomposed with the same items, selection, texts, callbacks
 * and modifier.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarFullContentLambda implements Function2 {
    public final List items;
    public final Set selectedItems;
    public final String title;
    public final String subtitle;
    public final Function0 onAction;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Modifier modifier;
    /**
     * Holds the changed mask saved from the original call; it is reused with bit 0 set, in place
     * of the mask given to invoke.
     */
    public final int flags;

    /**
     * References are stored as given; the list and set are not copied here.
     */
    public SidebarFullContentLambda(List items, Set selectedItems, String title, String subtitle, Function0 onAction, Function1 onSelect, Function1 onDismiss, Modifier modifier, int flags) {
        this.items = items;
        this.selectedItems = selectedItems;
        this.title = title;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments keep the constructor's order, so this call must be updated if
        // SidebarProjectListView's parameter order changes.
        com.renvozo.picchi.business.sidebar.views.SidebarComponentsKt.SidebarProjectListView(this.items, this.selectedItems, this.title, this.subtitle, this.onAction, this.onSelect, this.onDismiss, this.modifier, composer, changed, 0);
        return kotlin.Unit.INSTANCE;
    }
}
