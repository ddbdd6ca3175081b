/*
 * Draws a center-aligned top app bar when the Composer says the group must run, and skips to the
 * group end otherwise. The bar's title is a shared singleton lambda. Its navigation icon is a
 * remembered ActionTextButton wrapping the back callback. Its actions slot is a remembered
 * ConfigDebugTopBarActions built from the context and the menu, clear and reset states. Bar colors
 * start from the current theme's background color, and trace events surround the work while
 * tracing is on.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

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

public final class ConfigDebugScaffold implements Function2 {
    public final Function0 onBack;
    public final MutableState menuState;
    public final Context context;
    public final MutableState clearState;
    public final MutableState resetState;

    public ConfigDebugScaffold(Function0 onBack, MutableState menuState, Context context, MutableState clearState, MutableState resetState) {
        this.onBack = onBack;
        this.menuState = menuState;
        this.context = context;
        this.clearState = clearState;
        this.resetState = resetState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(799192915, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:140)");
            }
            // The container color comes from the current MaterialTheme color scheme's background.
            // The other four color slots are given 0L.
            TopAppBarColors centerAlignedTopAppBarColors = TopAppBarDefaults.INSTANCE.centerAlignedTopAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 15, 30);
            // rememberComposableLambda keeps one composable lambda per key across recompositions
            // and updates its block with the newly built ActionTextButton or
            // ConfigDebugTopBarActions. The three MutableState objects are shared with
            // ConfigDebugTopBarActions by reference, so writes there are seen by this screen's
            // other readers of those states.
            AppBarKt.CenterAlignedTopAppBar_GHTll3U((Function2) ComposableSingletons.titleLambda, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1004950644, true, new ActionTextButton(this.onBack), composer, 54), (Function3) ComposableLambdaKt.rememberComposableLambda(-684127933, true, new ConfigDebugTopBarActions(this.context, this.menuState, this.clearState, this.resetState), composer, 54), 0.0f, null, centerAlignedTopAppBarColors, null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
