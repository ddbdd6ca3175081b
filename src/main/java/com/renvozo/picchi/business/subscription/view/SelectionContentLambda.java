/*
 * Restart block that re-runs SubscriptionHalfAlertView with the captured alert type, select and
 * close callbacks and changed mask each time Compose calls it with a Composer, so the view can
 * recompose on its own; the second argument is unused.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.subscription.SubscriptionHalfAlertType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectionContentLambda implements Function2 {
    public final SubscriptionHalfAlertType state;

    public final int changed;

    public final Function0 onClose;

    /**
     * Takes one argument; what it receives is decided by SubscriptionHalfAlertView.
     */
    public final Function1 onSelect;

    public SelectionContentLambda(final SubscriptionHalfAlertType state, final Function1 onSelect, final Function0 onClose, final int n) {
        this.state = state;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Bit 0 forces the view to recompose rather than skip.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        SubscriptionHalfAlertViewKtKt.SubscriptionHalfAlertView(this.state, this.onSelect, this.onClose, composer, n2);
        return Unit.INSTANCE;
    }
}
