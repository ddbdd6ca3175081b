/*
 * Composable lambda that renders LoginScreen with changed 0, no back handler and flags 1, using
 * the same skip and trace pattern as the other screen lambdas.
 */
package app.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoginPreviewLambda implements Function2 {
    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int intValue = (Integer) changedValue;
        // With intValue 2 (2 & 3 = 2) the first argument is false; if shouldExecute then returns
        // false, skipToGroupEnd is called and nothing is drawn.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1596574717, intValue, -1,
                        "com.renvozo.picchi.business.login.ComposableSingletons$LoginScreenKt.lambda$1596574717.<anonymous> (LoginScreen.kt:400)");
            }
            LoginScreenKt.LoginScreen(0, null, composer, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
