/*
 * Replays a NotifyType.PaddedContent call with the stored editor draft event, padding, item
 * content and select and dismiss callbacks. Compose uses it to restart that scope. The changed
 * mask comes from the captured changedFlags, not from invoke's argument.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.agent.display.SolraTroEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class PaddedContentComposable implements Function2 {
    public final SolraTroEvents.EditorDraftEvent state;
    public final PaddingValues padding;
    /**
     * Item content and both callbacks are passed to PaddedContent unchanged and not invoked here.
     */
    public final Function6 itemContent;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;

    public PaddedContentComposable(SolraTroEvents.EditorDraftEvent state, PaddingValues padding, Function6 itemContent, Function1 onSelect, Function0 onDismiss, int changedFlags) {
        this.state = state;
        this.padding = padding;
        this.itemContent = itemContent;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Bit 0 is forced on, so a captured mask of 0 is passed as 1 and PaddedContent is not
        // skipped on replay.
        int flags = this.changedFlags | 1;
        NotifyType.PaddedContent(this.state, this.padding, this.itemContent, this.onSelect, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}
