/*
 * Composable content lambda that lays out the three-link bottom row of the subscription screen by
 * passing the captured handlers to bottomLinksThreePlusLastRow. It follows the composer's skip
 * logic and brackets the call with trace events while tracing is active.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomLinksContent implements Function2 {

    public final Function0 onFirstLink;

    public final Function0 onSecondLink;

    public final Function0 onThirdLink;

    public BottomLinksContent(Function0 onFirstLink, Function0 onSecondLink, Function0 onThirdLink) {
        this.onFirstLink = onFirstLink;
        this.onSecondLink = onSecondLink;
        this.onThirdLink = onThirdLink;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changed).intValue();
        // Parameters count as changed unless the low two bits of the mask equal 2, e.g. a mask of
        // 6 gives 6 & 3 = 2, and bit 0 is passed along as the force flag.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-176652125, intValue, -1, "com.renvozo.picchi.business.onboarding.BottomLinks.<anonymous>.<anonymous>.<anonymous> (CustomSubscriptionScreen.kt:325)");
            }
            CustomSubscriptionScreenKtKt.bottomLinksThreePlusLastRow(this.onFirstLink, this.onSecondLink, this.onThirdLink, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the group that was composed before.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
