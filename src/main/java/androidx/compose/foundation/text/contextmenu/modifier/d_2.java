/*
 * Holds a captured object and a selector, and when invoked with no argument passes the object to
 * one of two static calls that the selector picks, returning that call's result.
 */
package androidx.compose.foundation.text.contextmenu.modifier;

import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {
    public final int a;
    public final Object b;

    public d_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        TextContextMenuToolbarHandlerNode textContextMenuToolbarHandlerNode;
        Density density;
        // a selects which wrapped call runs
        switch (this.a) {
            case 0:
                textContextMenuToolbarHandlerNode = (TextContextMenuToolbarHandlerNode) this.b;
                return TextContextMenuToolbarHandlerNode.a(textContextMenuToolbarHandlerNode);
            // Every selector but 0 takes this branch, so b must be a Density here or the cast
            // throws.
            default:
                density = (Density) this.b;
                return SwipeToDismissBoxState.b(density);
        }
    }
}
