/*
 * Recomposition callback for the single-row bottom links of the subscription screen: it re-runs
 * bottomLinksSingleRow with the three captured link handlers in constructor order.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionContentRecomposer implements Function2 {

    public final Function0 onFirstLink;

    public final Function0 onSecondLink;

    public final Function0 onThirdLink;

    public final int changedFlags;

    public SubscriptionContentRecomposer(Function0 onFirstLink, Function0 onSecondLink, Function0 onThirdLink, int changedFlags) {
        this.onFirstLink = onFirstLink;
        this.onSecondLink = onSecondLink;
        this.onThirdLink = onThirdLink;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The captured flags, not the incoming mask, are passed on with bit 0 set, e.g. 0 becomes
        // 1, which Compose treats as a forced recomposition.
        CustomSubscriptionScreenKtKt.bottomLinksSingleRow(this.onFirstLink, this.onSecondLink, this.onThirdLink, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
