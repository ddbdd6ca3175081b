/*
 * Two-way function with a selector fixed at construction. Selector 0 saves a SpanStyle through
 * SaversKt.j. Any other selector composes one Material3 Text with a fixed label, traced when a
 * trace is running and skipped when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class d0_2 implements Function2 {

    // Selects which lambda body invoke runs.
    public final int a;

    public d0_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 is the only saver case; every other value takes the composable branch.
        switch (this.a) {
            case 0:
                return SaversKt.j((SaverScope) obj, (SpanStyle) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The body runs only when shouldExecute agrees, given whether the low two bits of
                // the changed flags differ from 2. Otherwise skipToGroupEnd keeps the earlier
                // output.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1638072688, $changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$ConfigDebugActivityKt.lambda$1638072688.<anonymous> (ConfigDebugActivity.kt:266)");
                    }
                    // Only the text is given; every other style argument is null, zero or false.
                    TextKt.Text_Nvy7gAk("\u5168\u90e8\u6e05\u9664\u8986\u76d6", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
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
