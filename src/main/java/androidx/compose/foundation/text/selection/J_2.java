/*
 * Stateless single-argument callback that casts its input to Offset and forwards it to
 * SelectionMagnifierKt.b.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class J_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return SelectionMagnifierKt.b((Offset) obj);
    }
}
