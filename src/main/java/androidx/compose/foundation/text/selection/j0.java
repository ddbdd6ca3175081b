/*
 * Composable two-argument lambda that renders SidebarEmptyStates.SidebarEmptyView with a
 * remembered CropHprofAltSupplier callback, wraps the work in optional trace events, and skips it
 * when the composer allows.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.library.appcia.crash.memory.CropHprofAltSupplier;
import com.renvozo.picchi.business.sidebar.views.SidebarEmptyStates;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class j0 implements Function2 {
    public final int selector;

    public j0(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The low two bits of the changed mask decide: with intValue 2 the first argument
                // is false, so the composer may skip; with 0 or 1 it is true and the body runs.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(815068266, intValue, -1, "com.renvozo.picchi.business.sidebar.views.ComposableSingletons$SidebarEmptyViewKt.lambda$815068266.<anonymous> (SidebarEmptyView.kt:155)");
                    }
                    Object rememberedValue = composer.rememberedValue();
                    // The supplier is built only on the first composition of this slot and reused
                    // afterwards, so SidebarEmptyView gets the same callback object on every
                    // recomposition.
                    if (rememberedValue == Composer.Companion_2.getEmpty()) {
                        rememberedValue = new CropHprofAltSupplier(1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    SidebarEmptyStates.SidebarEmptyView(6, composer, null, (Function0) rememberedValue);
                    // traceEventEnd runs only while tracing is on, matching the guarded
                    // traceEventStart above.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
