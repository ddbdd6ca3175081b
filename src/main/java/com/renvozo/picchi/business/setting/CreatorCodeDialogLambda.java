/*
 * Composable body for the creator code input dialog. When invoked with a composer, it centres a
 * BoxWithConstraints and fills it with CreatorCodeInputDialogContent built from the five values
 * captured at construction. The click and input callbacks, the enabled flag, the hint text and the
 * shared MutableState are stored once and passed on unchanged. Each recomposition therefore hands
 * the content the same state instance.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CreatorCodeDialogLambda implements Function2 {
    public final Function0 onClick;
    public final boolean enabled;
    public final Function1 onInputChange;
    public final String hint;
    public final MutableState inputState;

    public CreatorCodeDialogLambda(Function0 onClick, boolean enabled, Function1 onInputChange, String hint, MutableState inputState) {
        this.onClick = onClick;
        this.enabled = enabled;
        this.onInputChange = onInputChange;
        this.hint = hint;
        this.inputState = inputState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Bit 0 of the changed mask forces execution. A low two-bit value of 2 means no parameter
        // changed, so the composer may skip. For changed 2, shouldExecute gets false and 0, and
        // the else branch can jump to the group end.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-875056602, intValue, -1, "com.renvozo.picchi.business.setting.CreatorCodeInputDialog.<anonymous> (SettingScreen.kt:326)");
            }
            // The inner lambda is remembered under a fixed key, so recompositions reuse it. Each
            // call of that lambda builds a fresh CreatorCodeInputDialogContent and passes in the
            // box scope it receives.
            BoxWithConstraintsKt.BoxWithConstraints(null, Alignment.Companion.getCenter(), false, (Function3) ComposableLambdaKt.rememberComposableLambda(-1122571888, true, (Function3<BoxWithConstraintsScope, Composer, Integer, Unit>) (scope, c, changed) -> { new CreatorCodeInputDialogContent(this.onClick, this.enabled, this.onInputChange, this.hint, this.inputState).Content(scope, c, changed); return Unit.INSTANCE; }, composer, 54), composer, 3120, 5);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
