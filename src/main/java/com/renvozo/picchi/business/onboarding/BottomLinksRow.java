/*
 * Draws one composable row of bottom links from three stored click actions. The composer calls
 * invoke with its changed mask. If the composer agrees to run, the actions go to
 * CustomSubscriptionScreenKtKt.bottomLinksSingleRow, with trace events around the call while
 * tracing is active. Otherwise the group is skipped.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomLinksRow implements Function2<Composer, Integer, Unit> {
    /**
     * These three actions are passed on in field order, so the constructor arguments must follow
     * the order bottomLinksSingleRow expects.
     */
    public final Function0<Unit> firstAction;

    public final Function0<Unit> secondAction;

    public final Function0<Unit> thirdAction;

    public BottomLinksRow(Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03) {
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
    }

    @Override
    public final Unit invoke(Composer composer, Integer num) {
        Composer composer2 = composer;
        int intValue = num.intValue();
        // The first argument is true when the low two bits of the mask are not 2, and bit 0 is
        // passed along with it. For example, num 2 gives false with bit 0 clear, while num 3 gives
        // true with bit 0 set.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1199802431, intValue, -1, "com.renvozo.picchi.business.onboarding.BottomLinks.<anonymous>.<anonymous>.<anonymous> (CustomSubscriptionScreen.kt:308)");
            }
            // The trailing 0 is the changed mask handed to the inner call.
            CustomSubscriptionScreenKtKt.bottomLinksSingleRow(this.firstAction, this.secondAction, this.thirdAction, composer2, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The group's earlier output is kept, so the row is not drawn again.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
