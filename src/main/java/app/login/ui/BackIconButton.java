/*
 * Composable content that draws an IconButton wired to onClick, with the subtitleLambda icon as
 * its content, and skips itself when the composer allows.
 */
package app.login.ui;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BackIconButton implements Function2 {
    public final Function0 onClick;

    public BackIconButton(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int intValue = (Integer) changedValue;
        // When the low two bits of the changed value equal 2, as with 6 & 3 = 2, the first
        // argument is false; if shouldExecute then returns false, the group is skipped.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(432249554, intValue, -1,
                        "com.renvozo.picchi.business.login.LoginScreen.<anonymous>.<anonymous> (LoginScreen.kt:88)");
            }
            ComposableLambda icon = LoginScreenLambdas.subtitleLambda;
            // Default mask 62 (binary 111110) sets bits 1 to 5, so those five arguments take their
            // defaults and the passed false and nulls are not used.
            IconButtonKt.IconButton(onClick, null, false, null, null, null, (Function2) icon, composer, 1572864, 62);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
