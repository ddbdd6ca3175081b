/*
 * Composable body that hands the composer and the captured content to a helper call, wrapped in an
 * optional trace event. When the changed flags show nothing changed, the composer may skip the
 * whole group through skipToGroupEnd. invoke always returns Unit.
 */
package app.foundation.style;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FixedFontScaleContent implements Function2 {
    public final Function2 $content;

    public FixedFontScaleContent(Function2 function2) {
        this.$content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Integer) obj2).intValue();
        // The low two bits equal to 2 mean the arguments are unchanged and skipping is allowed.
        // For example, flags 2 may skip, while flags 3 or 0 run the body.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-729548260, i, -1, "com.example.picchi.foundation.style.PicchiFixedFontScale.<anonymous> (Theme.kt:81)");
            }
            // A true result means the trace event opened above has to be closed.
            if (androidx.appcompat.app.k_2.c(composer, 0, this.$content)) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
