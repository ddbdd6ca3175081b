/*
 * Two-way function with a selector fixed at construction. Selector 0 saves a line-height mode
 * through SaversKt.V. Any other selector composes one Material3 Text with a fixed label, traced
 * when a trace is running and skipped when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineHeightStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class W_2 implements Function2 {

    // Selects which lambda body invoke runs.
    public final int a;

    public W_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 is the saver case; every other selector value runs the composable branch.
        switch (this.a) {
            case 0:
                return SaversKt.V((SaverScope) obj, (LineHeightStyle.Mode) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // The body is skipped when shouldExecute declines, given whether the low two bits
                // of the changed flags differ from 2. The else branch then keeps the group's
                // earlier content.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(48258311, $changed, -1, "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons$ConfigDebugActivityKt.lambda$48258311.<anonymous> (ConfigDebugActivity.kt:151)");
                    }
                    // Only the text is set; every other style argument is null, zero or false.
                    TextKt.Text_Nvy7gAk("\u590d\u5236\u8986\u76d6\u540e\u914d\u7f6e", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted Text in place instead of composing it
                    // again.
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
