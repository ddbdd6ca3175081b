/*
 * Adapts a two-argument callback into a call to TextFieldSelectionManager_androidKt.l, supplying a
 * captured manager and scope along with the arguments given at each call.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.jvm.functions.Function2;

public final class C0_2 implements Function2 {
    public final TextFieldSelectionManager manager;
    public final kotlinx.coroutines.K_2 scope;

    public C0_2(TextFieldSelectionManager textFieldSelectionManager, kotlinx.coroutines.K_2 coroutineScope) {
        this.manager = textFieldSelectionManager;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments arrive as (builder scope, Context) but are passed on with Context first; a
        // caller that swaps them gets a ClassCastException.
        return TextFieldSelectionManager_androidKt.l(this.manager, this.scope, (Context) obj2, (TextContextMenuBuilderScope) obj);
    }
}
