/*
 * A Function2 whose kind picks between two bodies. Kind 0 forwards a SaverScope and a value to
 * SaverKt.a. Any other kind is a composable body that takes a Composer and int change flags. It
 * reads the theme colors from the composition and draws AppText in the primary content color with
 * a 24 sp value, or skips the group. Trace events wrap the work only while tracing is in progress.
 */
package androidx.compose.runtime.saveable;

import theme.AppText;
import theme.PicchiColors;
import theme.PicchiThemeLocals;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class m_2 implements Function2 {
    // Selects which body invoke() runs.
    public final int a;

    public m_2(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.a) {
            case 0:
                return SaverKt.a((SaverScope) first, second);
            default:
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                // Passes false when the low two bits equal 2, which lets the composer skip. For
                // example, flags 6 give 6 & 3 = 2 and may skip, while flags 0 give true and the
                // body runs.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(554453657, intValue, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarHeaderViewKt.lambda$554453657.<anonymous> (SidebarHeaderView.kt:254)");
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
                    }
                    PicchiColors picchiColors = composer.consume(PicchiThemeLocals.colors);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    AppText.text(2131952665, null, picchiColors.contentPrimary, 0.0f, TextUnitKt.getSp(24), null, composer, 24582, 42);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // On the skip path the composer jumps past this group instead of emitting the
                    // text again.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
