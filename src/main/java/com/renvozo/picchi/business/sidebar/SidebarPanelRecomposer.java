/*
 * Holds every argument of one SidebarContent call and replays that call when invoked with a
 * Composer, so the sidebar panel can be composed again from the same inputs. The constructor only
 * stores references and checks nothing. invoke reads the fields in the same order SidebarContent
 * takes them. Two flag words, $$changed and $$dirty1, travel with the arguments and are both
 * forwarded.
 */
package com.renvozo.picchi.business.sidebar;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarPanelRecomposer implements Function2 {
    public final PaddingValues $contentPadding;
    public final Function0 $onBackClick;
    public final Function0 $onClose;
    public final Function1 $onDestinationSelected;
    public final Function0 $onSelectAll;
    public final Function0 $onAddClick;
    public final Function0 $onSearch;
    public final Function0 $onDismiss;
    public final Function0 $onItemSelected;
    public final Function1 $onRefresh;
    public final SidebarViewModel $viewModel;
    public final String $title;
    public final Function0 $onMenuClick;
    /**
     * First flag word; invoke ORs in 1 before forwarding, so bit 0 is always set on replay, e.g. a
     * stored 0x10 goes out as 0x11 before updateChangedFlags.
     */
    public final int $$changed;
    /**
     * Second flag word; unlike $$changed it gets no forced bit and only passes through
     * updateChangedFlags.
     */
    public final int $$dirty1;

    public SidebarPanelRecomposer(PaddingValues contentPadding, Function0 onBackClick, Function0 onClose, Function1 onDestinationSelected, Function0 onSelectAll, Function0 onAddClick, Function0 onSearch, Function0 onDismiss, Function0 onItemSelected, Function1 onRefresh, SidebarViewModel viewModel, String title, Function0 onMenuClick, int changed, int dirty1) {
        this.$contentPadding = contentPadding;
        this.$onBackClick = onBackClick;
        this.$onClose = onClose;
        this.$onDestinationSelected = onDestinationSelected;
        this.$onSelectAll = onSelectAll;
        this.$onAddClick = onAddClick;
        this.$onSearch = onSearch;
        this.$onDismiss = onDismiss;
        this.$onItemSelected = onItemSelected;
        this.$onRefresh = onRefresh;
        this.$viewModel = viewModel;
        this.$title = title;
        this.$onMenuClick = onMenuClick;
        this.$$changed = changed;
        this.$$dirty1 = dirty1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        SidebarContentKt.SidebarContent(this.$contentPadding, this.$onBackClick, this.$onClose, this.$onDestinationSelected, this.$onSelectAll, this.$onAddClick, this.$onSearch, this.$onDismiss, this.$onItemSelected, this.$onRefresh, this.$viewModel, this.$title, this.$onMenuClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$dirty1));
        return Unit.INSTANCE;
    }
}
