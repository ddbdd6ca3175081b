/*
 * Restart block that re-runs NumberedContent with the captured title, subtitle and changed mask
 * each time Compose calls it with a Composer; the second argument is ignored.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleContentLambda implements Function2 {
    public final String subtitle;

    public final String title;

    public final int changed;

    /**
     * Title and subtitle are handed to NumberedContent in this order at each invoke, so swapping
     * the arguments swaps the two texts.
     */
    public TitleContentLambda(final String title, final String subtitle, final int n) {
        this.title = title;
        this.subtitle = subtitle;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Bit 0 forces the content to recompose rather than skip.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        LoraPayReasonDialogKt.NumberedContent(this.title, this.subtitle, composer, n2);
        return Unit.INSTANCE;
    }
}
