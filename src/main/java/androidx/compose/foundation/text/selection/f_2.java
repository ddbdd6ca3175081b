/*
 * Two-argument composable callback that replays AndroidSelectionHandles_androidKt.d with a
 * captured modifier, callback, enabled flag and flags, adding the Composer and integer supplied at
 * each call.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class f_2 implements Function2 {
    public final Function0 callback;
    public final boolean enabled;
    public final int flags;
    public final Modifier modifier;

    /**
     * The constructor takes flags first, yet the call passes them fourth, after enabled.
     */
    public f_2(int i, Modifier modifier2, Function0 function0, boolean z) {
        this.modifier = modifier2;
        this.callback = function0;
        this.enabled = z;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AndroidSelectionHandles_androidKt.d(this.modifier, this.callback, this.enabled, this.flags, (Composer) obj, ((Integer) obj2).intValue());
    }
}
