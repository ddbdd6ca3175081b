/*
 * Two-argument callback that pairs a captured SelectionManager with the arguments given at each
 * call and forwards them to SelectionManager_androidKt.c.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.jvm.functions.Function2;

public final class b0_2 implements Function2 {
    public final SelectionManager manager;

    public b0_2(SelectionManager selectionManager) {
        this.manager = selectionManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The call puts Context, the second argument, before the builder scope, the first
        // argument.
        return SelectionManager_androidKt.c(this.manager, (Context) obj2, (TextContextMenuBuilderScope) obj);
    }
}
