/*
 * Restart block that re-runs CustomReasonContent with the captured title, item list and changed
 * mask each time Compose calls it with a Composer; the second argument is ignored.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemsContentLambda implements Function2 {
    public final String title;

    public final List<String> items;

    public final int changed;

    public ItemsContentLambda(final String title, final List<String> items, final int n) {
        this.title = title;
        // The list is kept by reference and handed on as-is at each invoke.
        this.items = items;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Bit 0 of the mask forces the content to recompose instead of skipping.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        LoraPayReasonDialogKt.CustomReasonContent(this.title, this.items, composer, n2);
        return Unit.INSTANCE;
    }
}
