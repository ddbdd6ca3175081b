/*
 * Captures the title, subtitle, description, content function, action and select callbacks and
 * modifier of a HistoryComposables.NamedHistory call. Compose can then rerun that call on
 * recomposition. Invoke ignores the changed value it is given and always forces the replay through
 * the stored changedFlags.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class NamedHistoryComposable implements Function2 {
    public final String title;
    public final String subtitle;
    public final String description;
    /**
     * Content and both callbacks are forwarded without being called here; NamedHistory decides
     * when they run.
     */
    public final Function6 content;
    public final Function0 onAction;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changedFlags;

    public NamedHistoryComposable(String title, String subtitle, String description, Function6 content, Function0 onAction, Function1 onSelect, Modifier modifier, int changedFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.content = content;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Adding bit 0 forces the call to run; for example a mask of 14 is turned into 15 before
        // updateChangedFlags.
        int flags = this.changedFlags | 1;
        HistoryComposables.NamedHistory(this.title, this.subtitle, this.description, this.content, this.onAction, this.onSelect, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
