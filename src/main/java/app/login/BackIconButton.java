/*
 * Composable content for the login top bar's navigation slot. It draws an IconButton that calls
 * the stored onBack when tapped, with LoginScreenLambdas.backIcon as the icon.
 */
package app.login;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * BackIconButton
 *
 * <p>返回图标按钮
 */
public final class BackIconButton implements Function2 {
    public final /* synthetic */ Function0 onBack;

    public BackIconButton(final Function0 onBack) {
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(final Object invoke, final Object type) {
        final Composer composerObj = (Composer)invoke;
        final int changedInt       = (Integer)type;
        // The body runs unless the low two bits of the changed mask equal 2 and the composer
        // permits skipping; in that case skipToGroupEnd keeps the earlier output.
        if (composerObj.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Trace key 432249554 is the same key LoginTopBar passes to
                // rememberComposableLambda when it wraps this class.
                ComposerKt.traceEventStart(432249554, changedInt, -1, "com.renvozo.picchi.business.login.LoginScreen.<anonymous>.<anonymous> (LoginScreen.kt:88)");
            }
            IconButtonKt.IconButton(this.onBack, null, false, null, null, null, (Function2)LoginScreenLambdas.backIcon, composerObj, 1572864, 62);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerObj.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
