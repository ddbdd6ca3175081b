/*
 * Two-way function with a selector fixed at construction. Selector 0 saves a LineBreak through the
 * saver Savers_androidKt provides for LineBreak. Any other selector composes
 * DebugFaceLandmarkScreen, with optional tracing around it, and skips when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineBreak;

import com.renvozo.picchi.foundation.debug.dokit.DebugFaceLandmarkActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LineBreakSaverOrFaceLandmarkLambda implements Function2 {

    // Selects which lambda body invoke runs.
    public final int kind;

    public LineBreakSaverOrFaceLandmarkLambda(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 reaches the saver; all other kind values share the composable branch.
        switch (this.kind) {
            case 0:
                return Savers_androidKt.getSaver(LineBreak.Companion).save((SaverScope) obj, (LineBreak) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The body runs only when shouldExecute agrees, given whether the low two bits of
                // the changed flags differ from 2. Otherwise skipToGroupEnd keeps what the group
                // showed before.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1601260276, $changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$DebugFaceLandmarkActivityKt.lambda$-1601260276.<anonymous> (DebugFaceLandmarkActivity.kt:70)");
                    }
                    // Trace start and end bracket this single call, and each is emitted only while
                    // a trace is in progress.
                    DebugFaceLandmarkActivityKt.DebugFaceLandmarkScreen($composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
