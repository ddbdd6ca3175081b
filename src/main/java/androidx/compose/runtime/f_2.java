/*
 * Tag 0 delegates to ComposableSingletons$CompositionKt.b, and any other tag draws one line of
 * settings text. That text comes from a string resource, at 14sp and in the tertiary content color
 * read from the LocalColors composition local. The Integer argument carries the composer's change
 * bits, which decide whether the body runs or is skipped.
 */
package androidx.compose.runtime;

import androidx.compose.material3.TextKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import theme.PicchiColors;
import theme.PicchiThemeLocals;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class f_2 implements Function2 {
    public final int a;

    public f_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.a) {
            case 0:
                return ComposableSingletons$CompositionKt.b((Composer) obj, (Integer) obj2);
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // (intValue & 3) != 2 is false only when the low two bits equal 2, e.g. intValue 2
                // or 6, which lets shouldExecute skip the body. Bit 0 is passed along as the
                // second flag.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace calls run only while a trace is in progress. This outer start is
                        // closed by the traceEventEnd after the Text call, so the two must stay
                        // paired.
                        ComposerKt.traceEventStart(-1064073804, intValue, -1, "com.renvozo.picchi.business.setting.ComposableSingletons$SettingScreenKt.lambda$-1064073804.<anonymous> (SettingScreen.kt:351)");
                    }
                    String text = StringResources_androidKt.stringResource(2131953509, composer, 6);
                    long fontSize = TextUnitKt.getSp(14);
                    if (ComposerKt.isTraceInProgress()) {
                        // A nested trace wraps the theme color read and is closed right after
                        // consume, before any text is drawn.
                        ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
                    }
                    PicchiColors colors = composer.consume(PicchiThemeLocals.LocalColors);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // Only the text, color and font size are supplied. The other parameters get
                    // null, zero or false, and the trailing integer flags tell Text which of them
                    // to treat as defaults.
                    TextKt.Text_Nvy7gAk(text, null, colors.contentTertiary, null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When shouldExecute says no, the composer jumps past this group so the
                    // earlier output is kept unchanged.
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
