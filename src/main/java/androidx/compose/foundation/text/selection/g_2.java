/*
 * Three-argument callback that captures only the enabled flag and callback; the Modifier, Composer
 * and integer come from each call and go on to AndroidSelectionHandles_androidKt.f.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class g_2 implements Function3 {
    public final Function0 callback;
    public final boolean enabled;

    /**
     * Takes enabled before callback, the opposite of the order in which the call passes them.
     */
    public g_2(boolean z, Function0 function0) {
        this.callback = function0;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return AndroidSelectionHandles_androidKt.f((Modifier) obj, this.callback, this.enabled, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
