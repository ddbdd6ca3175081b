/*
 * Two-way function with a selector fixed at construction. Selector 0 saves a VerbatimTtsAnnotation
 * through SaversKt.r. Any other selector composes a Material3 Text with a fixed label styled from
 * the theme, traced when a trace is running and skipped when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class Y_2 implements Function2 {

    // Selects which lambda body invoke runs.
    public final int a;

    public Y_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only selector 0 takes the saver path; all other values compose the text.
        switch (this.a) {
            case 0:
                return SaversKt.r((SaverScope) obj, (VerbatimTtsAnnotation) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The body runs only when shouldExecute agrees, given whether the low two bits of
                // the changed flags differ from 2. Otherwise skipToGroupEnd reuses the earlier
                // content.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1840263854, $changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$ConfigDebugActivityKt.lambda$1840263854.<anonymous> (ConfigDebugActivity.kt:165)");
                    }
                    // Every other argument stays null, zero or false. The style is the bodyMedium
                    // entry of the current MaterialTheme typography, read through this composer,
                    // so it follows the theme in effect where this runs.
                    TextKt.Text_Nvy7gAk("\u641c\u7d22\u914d\u7f6e\u540d\u79f0\u6216\u5b57\u6bb5\u8def\u5f84", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getBodyMedium(), $composer, 6, 0, 131070);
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
