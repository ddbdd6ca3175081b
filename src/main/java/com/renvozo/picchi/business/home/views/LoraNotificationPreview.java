/*
 * Composes a LoraNotificationBottomView in its SUCCESS state, with two remembered callbacks and
 * every other optional argument left null. It holds no fields, so each instance draws the same
 * content.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.material3.Q5_2;
import androidx.compose.material3.R5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.business.home.model.LoraNotificationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraNotificationPreview implements Function2<Composer, Integer, Unit> {
    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i equal 2, the composer may reuse the previous output and jump
        // to the group end.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(911197912, i, -1, "com.renvozo.picchi.business.home.views.ComposableSingletons$LoraNotificationBottomViewKt.lambda$911197912.<anonymous> (LoraNotificationBottomView.kt:364)");
            }
            LoraNotificationType loraNotificationType = LoraNotificationType.SUCCESS;
            // The two remembered slots are read in a fixed order, the action first and then the
            // dismiss callback. Remembered values are matched by position, so reordering these
            // reads would swap them.
            Object rememberedAction = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (rememberedAction == companion.getEmpty()) {
                // Built once on the first composition and kept afterwards.
                rememberedAction = new Q5_2(1);
                composer.updateRememberedValue(rememberedAction);
            }
            Function0 function = (Function0) rememberedAction;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = new R5_2(1);
                composer.updateRememberedValue(rememberedDismiss);
            }
            // The remembered Q5_2 and R5_2 instances go in as the fourth and fifth arguments.
            LoraNotificationBottomViewKt.LoraNotificationBottomView(loraNotificationType, null, null, function, (Function0) rememberedDismiss, null, null, null, composer, 224646, 450);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
