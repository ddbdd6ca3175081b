/*
 * Casts its arguments to a saver scope and an EmojiSupportMatch and returns Savers_androidKt.i's
 * result.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class g0_2 implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return Savers_androidKt.i((SaverScope) obj, (EmojiSupportMatch) obj2);
    }
}
