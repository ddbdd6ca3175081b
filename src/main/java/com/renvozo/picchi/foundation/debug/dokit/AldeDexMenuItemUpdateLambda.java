/*
 * Composable body that draws the top app bar of a config field editor from the six values it
 * captures. It builds the bar colors from the theme background, then gives TopAppBar a fixed title
 * and two remembered lambdas. The first is a ConfigEditorFieldButton built from the value state,
 * edit state, field and completion callback. The second is a ConfigEditorActions built from the
 * field, value state, completion callback, enabled flag and error state. Both lambdas get the same
 * value state and completion callback.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

public final class AldeDexMenuItemUpdateLambda implements Function2 {
    public final MutableState valueState;
    public final ConfigField config;
    public final Function0 onDone;
    public final MutableState editState;
    public final boolean enabled;
    public final MutableState errorState;

    public AldeDexMenuItemUpdateLambda(MutableState valueState, ConfigField config, Function0 onDone, MutableState editState, boolean enabled, MutableState errorState) {
        this.valueState = valueState;
        this.config = config;
        this.onDone = onDone;
        this.editState = editState;
        this.enabled = enabled;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // If the low two bits of the mask are 2, Compose may skip to the group end; any other
        // value runs the body, and bit 0 forces it to run.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1871274093, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous> (ConfigDebugActivity.kt:314)");
            }

            TopAppBarDefaults defaults = TopAppBarDefaults.INSTANCE;
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int $stable = MaterialTheme.$stable;
            // Mask 60 is binary 111100, so the four 0L colors take their defaults; only the first
            // two colors are set, and both come from the theme background.
            TopAppBarColors colors = defaults.topAppBarColors_5tl4gsc(theme.getColorScheme(composer, $stable).getBackground_0d7_KjU(), theme.getColorScheme(composer, $stable).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 18, 60);
            TopAppBarColors topAppBarColors_5tl4gsc = colors;

            MutableState valueRef;
            ConfigField configRef;
            Function0 doneRef;
            // Mask 178 is 128+32+16+2, so the modifier, expanded height, window insets and scroll
            // behavior take their defaults, and the nulls and 0.0F passed in those places are
            // ignored.
            AppBarKt.TopAppBar_GHTll3U((Function2) DebugComposables.fieldEditorTitle, null, (Function2) ComposableLambdaKt.rememberComposableLambda(1723049613, true, new ConfigEditorFieldButton(valueRef = valueState, editState, configRef = config, doneRef = onDone), composer, 54), (Function3) ComposableLambdaKt.rememberComposableLambda(-692858620, true, new ConfigEditorActions(configRef, valueRef, doneRef, enabled, errorState), composer, 54), 0.0F, null, topAppBarColors_5tl4gsc, null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
