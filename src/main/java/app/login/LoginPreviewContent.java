/*
 * Composable lambda that draws LoginScreen with default arguments. It passes changed mask 0, a
 * null onBack and a default mask of 1, so the first parameter is marked as defaulted. When the
 * composer reports nothing to run, it skips the group.
 */
package app.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 登录屏幕内容
 *
 * <p>以默认参数显示登录屏幕。
 */
public final class LoginPreviewContent implements Function2 {
    @Override
    public final Object invoke(final Object composer, final Object changed) {
        final Composer composerObj  = (Composer)composer;
        final int changedInt        = (Integer)changed;
        if (composerObj.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1596574717, changedInt, -1, "com.renvozo.picchi.business.login.ComposableSingletons$LoginScreenKt.lambda$1596574717.<anonymous> (LoginScreen.kt:400)");
            }
            // Argument order matches LoginScreenWrapper's call: changed mask, onBack, composer,
            // default mask.
            LoginScreenKt.LoginScreen(0, null, composerObj, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerObj.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
