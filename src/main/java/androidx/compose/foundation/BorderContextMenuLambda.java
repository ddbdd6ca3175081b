/*
 * Packs two unrelated one-argument callbacks into one class, picked by kind. Kind 0 passes a Path,
 * a Brush and the incoming ContentDrawScope to BorderModifierNode.a. Every other kind passes a
 * SelectionManager, a ContextMenuState and the incoming ContextMenuScope to SelectionManagerKt.b.
 * The captured values are set once in the constructor and reused on every call.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManagerKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import kotlin.jvm.functions.Function1;

public final class BorderContextMenuLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public BorderContextMenuLambda(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Casts happen only here, so a target or extra of the wrong type for the kind throws
        // ClassCastException on the first invoke, not at construction.
        switch (this.kind) {
            case 0:
                return BorderModifierNode.a((Path) this.target, (Brush) this.extra, (ContentDrawScope) argument);
            default:
                return SelectionManagerKt.b((SelectionManager) this.target, (ContextMenuState) this.extra, (ContextMenuScope) argument);
        }
    }
}
