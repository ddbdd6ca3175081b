/*
 * Two-way function with a selector fixed at construction. Selector 0 saves a TextMotion.Linearity
 * through Savers_androidKt.c. Any other selector composes a white Material3 Text with a fixed
 * label, traced when a trace is running and skipped when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.style.TextMotion;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class l0_2 implements Function2 {

    // Selects which lambda body invoke runs.
    public final int a;

    public l0_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only selector 0 reaches the saver; every other value, negatives included, composes the
        // text.
        switch (this.a) {
            case 0:
                return Savers_androidKt.c((SaverScope) obj, (TextMotion.Linearity) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The body runs only when shouldExecute agrees, given whether the low two bits of
                // the changed flags differ from 2. Otherwise skipToGroupEnd keeps the earlier
                // output.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(418085508, $changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$DebugPanelActivityKt.lambda$418085508.<anonymous> (DebugPanelActivity.kt:83)");
                    }
                    // Colour is white and font size is 16 sp. All remaining style arguments stay
                    // null, zero or false.
                    TextKt.Text_Nvy7gAk("\u8fd4\u56de", null, Color.Companion.getWhite_0d7_KjU(), null, TextUnitKt.getSp(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 24966, 0, 262122);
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
