/*
 * Captures all thirteen arguments of a SidebarHeaderView call (a UserInfo, five booleans, a label,
 * five callbacks and a modifier) and replays the call when invoked with a Composer. Fields are
 * read back in constructor order, which matches the callee's parameter order, so adding a
 * parameter means changing the constructor, the fields and the call together. Two flag words
 * accompany the arguments.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.project.state.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsStateRecomposer implements Function2 {
    public final UserInfo $state;
    public final boolean $enabled;
    public final boolean $expanded;
    public final boolean $selected;
    public final String $label;
    public final boolean $highlighted;
    public final boolean $toggled;
    public final Function0 $onClick;
    public final Function0 $onToggle;
    public final Function0 $onLongClick;
    public final Function0 $onColorSelected;
    public final Function0 $onExpand;
    public final Modifier $modifier;
    /**
     * First flag word; only this one gets bit 0 forced on replay.
     */
    public final int $$changed;
    /**
     * Second flag word, forwarded through updateChangedFlags without any bit added.
     */
    public final int $$changed1;

    public SidebarComponentsStateRecomposer(UserInfo state, boolean enabled, boolean expanded, boolean selected, String label, boolean highlighted, boolean toggled, Function0 onClick, Function0 onToggle, Function0 onLongClick, Function0 onColorSelected, Function0 onExpand, Modifier modifier, int changed, int changed1) {
        this.$state = state;
        this.$enabled = enabled;
        this.$expanded = expanded;
        this.$selected = selected;
        this.$label = label;
        this.$highlighted = highlighted;
        this.$toggled = toggled;
        this.$onClick = onClick;
        this.$onToggle = onToggle;
        this.$onLongClick = onLongClick;
        this.$onColorSelected = onColorSelected;
        this.$onExpand = onExpand;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The call ends with three ints: the forced first word, the second word, and a literal 0.
        SidebarHeaderViewKt.SidebarHeaderView(this.$state, this.$enabled, this.$expanded, this.$selected, this.$label, this.$highlighted, this.$toggled, this.$onClick, this.$onToggle, this.$onLongClick, this.$onColorSelected, this.$onExpand, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), 0);
        return Unit.INSTANCE;
    }
}
