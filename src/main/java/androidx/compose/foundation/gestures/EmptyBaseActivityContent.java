/*
 * Serves as a Function2 composable body that takes a Composer and an Integer of changed flags,
 * emits nothing, and wraps its empty body in trace markers when tracing is on.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyBaseActivityContent implements Function2 {
    public final int kind;

    public EmptyBaseActivityContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The low two bits decide skipping. With intValue 2, (2 & 3) is 2, so
                // shouldExecute gets false and 0 and may skip. With intValue 3, it gets true and
                // 1.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Start and end are each guarded by isTraceInProgress, so the two events
                        // are emitted together only while tracing is active.
                        ComposerKt.traceEventStart(1035086076, intValue, -1, "com.renvozo.picchi.foundation.basic.ComposableSingletons$BaseActivityKt.lambda$1035086076.<anonymous> (BaseActivity.kt:73)");
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When shouldExecute says no, the group is skipped as a whole rather than
                    // re-run.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
