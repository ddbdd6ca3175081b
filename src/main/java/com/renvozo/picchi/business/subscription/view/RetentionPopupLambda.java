/*
 * Restart block that re-runs the RetentionPopupDialog composable with the captured config,
 * primary, secondary and close callbacks and changed mask each time Compose calls it with a
 * Composer; the second argument is ignored.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetentionPopupLambda implements Function2 {
    public final int changed;

    public final Function0 onClose;

    public final Function0 onSecondary;

    public final RetentionPopupConfig config;

    public final Function0 onPrimary;

    /**
     * Callbacks are stored as given and passed on in this same order, so swapping onPrimary and
     * onSecondary here would swap which dialog parameter receives each one.
     */
    public RetentionPopupLambda(final RetentionPopupConfig config, final Function0 onPrimary, final Function0 onSecondary, final Function0 onClose, final int n) {
        this.config = config;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onClose = onClose;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Bit 0 forces the dialog to recompose instead of skipping.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        RetentionPopupDialogKt.RetentionPopupDialog(this.config, this.onPrimary, this.onSecondary, this.onClose, composer, n2);
        return Unit.INSTANCE;
    }
}
