/*
 * Replays HomeSupplementViewComposablesKtKt.HomeSupplementView with thirteen captured values plus
 * two flag ints. The values are three lists, a HomeMakeupDisplay, two booleans, five one-argument
 * callbacks, a no-argument callback and a modifier. Invoke keeps the constructor order, inserts
 * the Composer after the modifier, and appends both converted flag words and a literal zero.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.HomeMakeupDisplay;

public final class PanelContentWrapper implements Function2 {
    public final List items;
    public final HomeMakeupDisplay config;
    public final List sections;
    public final List tabs;
    public final boolean isExpanded;
    public final boolean isLoading;
    public final Function1 onItemSelected;
    public final Function1 onTabSelected;
    public final Function1 onSectionChanged;
    public final Function1 onLoadMore;
    public final Function1 onRefresh;
    public final Function0 onAction;
    public final Modifier modifier;
    public final int updateFlags;
    /**
     * The second flags word. It is converted by updateChangedFlags but, unlike updateFlags, does
     * not get bit 0 set.
     */
    public final int updateFlags2;

    public PanelContentWrapper(
            List items, HomeMakeupDisplay config, List sections, List tabs,
            boolean isExpanded, boolean isLoading, Function1 onItemSelected,
            Function1 onTabSelected, Function1 onSectionChanged,
            Function1 onLoadMore, Function1 onRefresh, Function0 onAction, Modifier modifier,
            int updateFlags, int updateFlags2) {
        this.items = items;
        this.config = config;
        this.sections = sections;
        this.tabs = tabs;
        this.isExpanded = isExpanded;
        this.isLoading = isLoading;
        this.onItemSelected = onItemSelected;
        this.onTabSelected = onTabSelected;
        this.onSectionChanged = onSectionChanged;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.onAction = onAction;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
        this.updateFlags2 = updateFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is only cast-checked next, so null or a non-Number throws and any
        // other value is ignored.
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // Example: stored 0 and 16 become updateChangedFlags(1) and updateChangedFlags(16).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(updateFlags2);
        // The trailing 0 is a fixed final argument not taken from any field, so every replay
        // passes the same value.
        HomeSupplementViewComposablesKtKt.HomeSupplementView(
                items, config, sections, tabs, isExpanded, isLoading, onItemSelected,
                onTabSelected, onSectionChanged, onLoadMore, onRefresh, onAction, modifier,
                composer, updateChangedFlags, updateChangedFlags2, 0);
        return Unit.INSTANCE;
    }
}
