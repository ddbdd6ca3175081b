/*
 * Composable lambda for the login screen's top bar. It builds a TopAppBar with
 * LoginScreenLambdas.title as the title and a remembered BackIconButton wrapping onBack in the
 * navigation slot. When the changed mask and the composer allow it, the group is skipped rather
 * than rebuilt.
 */
package app.login;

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

/**
 * Login Top Bar
 *
 * <p>Top app bar of the login screen with a title and a back button.
 */
public final class LoginTopBar implements Function2 {
    public final /* synthetic */ Function0 onBack;

    public LoginTopBar(final Function0 onBack) {
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        final Composer composerObj = (Composer)composer;
        int changedInt             = (Integer)changed;
        if (composerObj.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1349279500, changedInt, -1, "com.renvozo.picchi.business.login.LoginScreen.<anonymous> (LoginScreen.kt:85)");
            }
            ComposableLambda composableLambda = LoginScreenLambdas.title;
            // Key 432249554 matches BackIconButton's trace key. rememberComposableLambda keeps one
            // lambda instance across recompositions and swaps in the current BackIconButton, so
            // the app bar sees a stable slot.
            ComposableLambda navigationIcon   = ComposableLambdaKt.rememberComposableLambda(432249554, true, new BackIconButton(this.onBack), composerObj, 54);
            // In topAppBarColors, the first argument sets the container color and the two whites
            // color the navigation icon and the title. The 0L slots are not used as given, because
            // default mask 50 (bits 1, 4 and 5) tells the function to use its own defaults there.
            AppBarKt.TopAppBar_GHTll3U((Function2)composableLambda, null, (Function2)navigationIcon, null, 0.0f, null, TopAppBarDefaults.INSTANCE.topAppBarColors_5tl4gsc(ColorKt.Color(4280238184L), 0L, Color.Companion.getWhite_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), 0L, 0L, composerObj, TopAppBarDefaults.$stable << 18 | 0xd86, 50), null, composerObj, 390, 186);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerObj.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
