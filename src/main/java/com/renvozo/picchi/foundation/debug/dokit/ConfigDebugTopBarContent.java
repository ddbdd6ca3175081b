/*
 * Renders the top bar of a debug configuration screen as a Compose content lambda that is called
 * with a Composer and a change mask. Each call either skips its group or builds a center-aligned
 * top app bar. The bar uses ConfigDebugTitle as its title and wraps onNavigateBack in
 * WeakRechargeCallback for the navigation slot. Its action slot receives the captured debugState,
 * context, resultState and flagState. The container color comes from the current MaterialTheme
 * background, so the bar follows theme changes when it recomposes.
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

public final class ConfigDebugTopBarContent implements Function2 {
    public final Function0 onNavigateBack;
    public final MutableState debugState;
    public final Context context;
    public final MutableState resultState;
    public final MutableState flagState;

    public ConfigDebugTopBarContent(Function0 onNavigateBack, MutableState debugState, Context context, MutableState resultState, MutableState flagState) {
        this.onNavigateBack = onNavigateBack;
        this.debugState = debugState;
        this.context = context;
        this.resultState = resultState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int dirty = (Integer) changedObj;
        // The body runs unless the low two bits of the change mask equal 2. In that case
        // skipToGroupEnd keeps the bar emitted earlier, which keeps the composer's group structure
        // consistent.
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // Trace events are recorded only while a trace is in progress, and the matching end
            // call is guarded by the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(799192915, dirty, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:140)");
            }
            // Only the container color is supplied, read from the theme's background color.
            TopAppBarColors colors = TopAppBarDefaults.INSTANCE.centerAlignedTopAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.$stable << 15, 30);
            // rememberComposableLambda keeps the slot lambdas stable across recompositions. The
            // action slot gets the same MutableState objects the screen holds, so anything it
            // writes to them is seen by every other reader of those states.
            AppBarKt.CenterAlignedTopAppBar_GHTll3U(ConfigDebugTitle.INSTANCE, null, ComposableLambdaKt.rememberComposableLambda(-1004950644, true, new WeakRechargeCallback(onNavigateBack), composer, 54), ComposableLambdaKt.rememberComposableLambda(-684127933, true, new androidx.compose.foundation.text.q1_2(1, debugState, context, resultState, flagState), composer, 54), 0.0f, null, colors, null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
