/*
 * Restart block that re-runs RetentionAgreementRow with the captured title, subtitle, two
 * visibility flags, two callbacks and changed mask each time Compose calls it with a Composer, so
 * the row can recompose on its own. The second invoke argument is unused.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonsContentLambda implements Function2 {
    public final boolean showSecondary;

    public final int changed;

    public final boolean showPrimary;

    public final Function0 onPrimary;

    public final String subtitle;

    public final Function0 onSecondary;

    public final String title;

    /**
     * The last parameter n is the caller's changed mask; it is stored as changed and forced with
     * bit 0 at each invoke.
     */
    public ButtonsContentLambda(final String title, final String subtitle, final boolean showPrimary, final boolean showSecondary, final Function0 onPrimary, final Function0 onSecondary, final int n) {
        this.title = title;
        this.subtitle = subtitle;
        this.showPrimary = showPrimary;
        this.showSecondary = showSecondary;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Bit 0 forces the row to recompose rather than skip.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        RetentionPopupDialogKt.RetentionAgreementRow(this.title, this.subtitle, this.showPrimary, this.showSecondary, this.onPrimary, this.onSecondary, composer, n2);
        return Unit.INSTANCE;
    }
}
