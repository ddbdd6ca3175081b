/*
 * Composable content of the login screen's top bar: a TopAppBar whose title comes from the
 * LoginScreenLambdas title lambda and whose navigation icon is a remembered BackIconButton calling
 * onBackClick. It skips itself when the composer allows and wraps its drawing in trace events only
 * while tracing is on.
 */
package app.login.ui;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginTopAppBar implements Function2 {
    public final Function0 onBackClick;

    public LoginTopAppBar(Function0 onBackClick) {
        this.onBackClick = onBackClick;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int intValue = (Integer) changedValue;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1349279500, intValue, -1,
                        "com.renvozo.picchi.business.login.LoginScreen.<anonymous> (LoginScreen.kt:85)");
            }
            // TitleLambda is not a Function2, so it is wrapped: its composable invoke draws the title.
            Function2<Composer, Integer, Unit> titleContent = (c, changed) -> {
                // The inner changed value is always 0 here, whatever the wrapper receives.
                LoginScreenLambdas.INSTANCE.getTitleLambda().invoke(c, 0);
                return Unit.INSTANCE;
            };
            // Key 432249554 is the same number BackIconButton uses for its trace event.
            ComposableLambda navigationIcon = ComposableLambdaKt.rememberComposableLambda(432249554, true, new BackIconButton(this.onBackClick), composer, 54);
            TopAppBarDefaults defaultsTopAppBarColors = TopAppBarDefaults.INSTANCE;
            // The container color is a fixed ARGB value and two content colors are white. Default
            // mask 50 (binary 110010) lets arguments 1, 4 and 5 of the color call take their
            // defaults, and mask 186 (binary 10111010) does the same for the null and zero
            // TopAppBar arguments.
            AppBarKt.TopAppBar_GHTll3U((Function2) titleContent, null, (Function2) navigationIcon, null, 0.0f, null, defaultsTopAppBarColors.topAppBarColors_5tl4gsc(ColorKt.Color(4280238184L), 0L, Color.Companion.getWhite_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), 0L, 0L, composer, (TopAppBarDefaults.$stable << 18) | 3462, 50), null, composer, 390, 186);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
