/*
 * Composable content that builds the top app bar of the config field editor. It derives
 * TopAppBarColors from the theme's background color. It then calls AppBarKt.TopAppBar_GHTll3U with
 * a fixed title from ComposableSingletons2, a remembered ConfigFieldEditButton lambda in the
 * navigation icon slot and a remembered ConfigTopBarAction lambda in the actions slot. Both
 * lambdas share the title state, the edited ConfigField and onBack. The edit state goes only to
 * the button, and readOnly and the menu state go only to the actions.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfigFieldTopAppBar implements Function2 {

    public final MutableState titleState;
    public final ConfigField item;
    public final Function0 onBack;
    public final MutableState editState;
    public final boolean readOnly;
    public final MutableState menuState;

    public ConfigFieldTopAppBar(MutableState mutableState, ConfigField configField, Function0 function0, MutableState mutableState2, boolean readOnly, MutableState mutableState3) {
        this.titleState = mutableState;
        this.item = configField;
        this.onBack = function0;
        this.editState = mutableState2;
        this.readOnly = readOnly;
        this.menuState = mutableState3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Skip check: when bits 0–1 of changed equal 2, no input changed, so the bar keeps its
        // previous output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1871274093, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous> (ConfigDebugActivity.kt:314)");
            }
            TopAppBarDefaults defaults = TopAppBarDefaults.INSTANCE;
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeFlags = MaterialTheme.$stable;
            // The background color is passed as both the container and the scrolled container
            // color; the 0L arguments with default mask 60 leave the other four colors at their
            // defaults.
            TopAppBarColors colors = defaults.topAppBarColors_5tl4gsc(theme.getColorScheme(composer, themeFlags).getBackground_0d7_KjU(), theme.getColorScheme(composer, themeFlags).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 18, 60);
            MutableState mutableState = this.titleState;
            ConfigField configField = this.item;
            Function0 onBack = this.onBack;
            // Both slot lambdas are wrapped by rememberComposableLambda so the same lambda objects
            // survive recompositions; mask 178 defaults the modifier, expanded height, window
            // insets and scroll behavior, so the 0.0F and nulls are placeholders.
            AppBarKt.TopAppBar_GHTll3U((Function2) ComposableSingletons2.editorTitle, null,
                (Function2) ComposableLambdaKt.rememberComposableLambda(1723049613, true, new ConfigFieldEditButton(mutableState, this.editState, configField, onBack), composer, 54),
                (Function3) ComposableLambdaKt.rememberComposableLambda(-692858620, true, new ConfigTopBarAction(configField, mutableState, onBack, this.readOnly, this.menuState), composer, 54),
                0.0F, null, colors, null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
