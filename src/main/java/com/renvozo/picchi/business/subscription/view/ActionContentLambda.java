/*
 * Restart block that re-runs the LoraPayReasonDialog composable with the captured action, dialog
 * config, changed mask and defaults mask each time Compose calls it with a Composer; the second
 * argument is ignored.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionContentLambda implements Function2 {
    public final int changed;

    public final LoraPayReasonDialogConfig state;

    public final int defaults;

    public final Function0 onAction;

    public ActionContentLambda(final Function0 onAction, final LoraPayReasonDialogConfig state, final int changed, final int defaults) {
        this.onAction = onAction;
        this.state = state;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Setting bit 0 of the stored mask marks the call as forced, so the dialog re-runs instead
        // of skipping; updateChangedFlags then adjusts the mask before it is passed on.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        LoraPayReasonDialogKt.LoraPayReasonDialog(this.onAction, this.state, composer, n2, this.defaults);
        return Unit.INSTANCE;
    }
}
