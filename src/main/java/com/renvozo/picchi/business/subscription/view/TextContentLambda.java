/*
 * Restart block that re-runs SectionContent with the captured text and changed mask each time
 * Compose calls it with a Composer; the second argument is ignored.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContentLambda implements Function2 {
    public final String text;

    public final int changed;

    public TextContentLambda(final String text, final int n) {
        this.text = text;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Setting bit 0 forces the section to recompose instead of skipping.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        LoraPayReasonDialogKt.SectionContent(this.text, composer, n2);
        return Unit.INSTANCE;
    }
}
