/*
 * Two-argument composable callback that keeps a content lambda and flags, and forwards them with
 * each call's Composer and integer to SelectionContainerKt.j.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class w_2 implements Function2 {
    public final Function2 content;
    public final int flags;

    public w_2(int i, Function2 function2) {
        this.content = function2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SelectionContainerKt.j(this.content, this.flags, (Composer) obj, ((Integer) obj2).intValue());
    }
}
