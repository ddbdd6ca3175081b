/*
 * Composable body for the redeem code dialog. It wraps a RedeemCodeSheetContent, built from the
 * input callback and the shared input state, in a remembered composable lambda. That lambda is
 * passed as the content of RedeemCodeDialogCard, whose confirm action is the captured onConfirm.
 * Only onConfirm reaches the card directly; the input callback and state reach only the sheet
 * content.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvozo.picchi.business.lora.view.RedeemCodeSheetContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RedeemCodeDialogLambda implements Function2 {
    public final Function0 onConfirm;
    public final Function1 onInputChange;
    public final MutableState inputState;

    public RedeemCodeDialogLambda(Function0 onConfirm, Function1 onInputChange, MutableState inputState) {
        this.onConfirm = onConfirm;
        this.onInputChange = onInputChange;
        this.inputState = inputState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // A low two-bit value of 2 means nothing changed, so the body may be skipped. Bit 0 set
        // forces it to run, for example changed 3 passes true and 1.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(649587117, intValue, -1, "com.renvozo.picchi.business.setting.RedeemCodeMethodDialog.<anonymous> (SettingScreen.kt:281)");
            }
            // Because the lambda is remembered under a fixed key, the sheet content lambda is
            // created once and reused across recompositions.
            ComposableLambda rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(1455858860, true, new RedeemCodeSheetContent(this.onInputChange, this.inputState, 1), composer, 54);
            SettingScreenKtKt.RedeemCodeDialogCard(this.onConfirm, null, false, (Function3) rememberComposableLambda, composer, 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
        } else {
            // On a skip, the card and sheet composed earlier are kept without rebuilding the
            // content lambda.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
