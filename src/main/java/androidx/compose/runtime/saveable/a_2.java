/*
 * Function2 with two modes around a wrapped Function2 b: mode 0 forwards to ListSaverKt.a with a
 * SaverScope, and every other mode acts as a composable body that either runs or skips its group.
 */
package androidx.compose.runtime.saveable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class a_2 implements Function2 {
    public final int a;
    public final Function2 b;
    public a_2(int i, Function2 function) {
        this.a = i;
        this.b = function;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return ListSaverKt.a(this.b, (SaverScope) obj, obj2);
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Worked case: intValue 2 gives (2 & 3) != 2 as false and a flag of 0, while 3
                // gives true and a flag of 1; when shouldExecute returns false, the group is
                // skipped below.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(703376429, intValue, -1, "com.renvozo.picchi.business.home.views.UploadButton.<anonymous> (HomeIntroCard.kt:288)");
                    }
                    // The closing trace event runs only when this call returns true.
                    if (androidx.appcompat.app.k_2.c(composer, 6, this.b)) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
