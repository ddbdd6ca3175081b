/*
 * Restart block that re-runs RetentionCouponCard with the captured RetentionPopupConfig and
 * changed mask each time Compose calls it with a Composer, so the coupon card can recompose by
 * itself; the second argument is unused.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RetentionConfigLambda implements Function2 {
    public final RetentionPopupConfig config;

    public final int changed;

    public RetentionConfigLambda(final RetentionPopupConfig config, final int n) {
        this.config = config;
        this.changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final Composer composer = (Composer) o;
        // Forcing bit 0 makes the card recompose rather than skip.
        final int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        RetentionPopupDialogKt.RetentionCouponCard(this.config, composer, n2);
        return Unit.INSTANCE;
    }
}
