/*
 * Calls UsageProgressSection again with the section title, item list, enabled flag and click
 * callback captured at construction, for a given composer. Before the call, the stored changed
 * flags are OR-ed with 1, the force bit, and passed through updateChangedFlags. The section
 * therefore runs again instead of being skipped.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionLambda implements Function2 {
    public final String title;
    public final List items;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public SectionLambda(String title, List items, boolean enabled, Function0 onClick, int changedFlags) {
        this.title = title;
        this.items = items;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // For example, stored flags 48 become 49 before the update.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UsageDetailScreenKt.UsageProgressSection(this.title, this.items, this.enabled, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
