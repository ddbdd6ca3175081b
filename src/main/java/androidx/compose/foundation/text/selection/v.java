/*
 * Implements SelectionAdjustment by handing the selection layout straight to the companion helper
 * b and returning its Selection unchanged.
 */
package androidx.compose.foundation.text.selection;

public final class v implements SelectionAdjustment {
    @Override // androidx.compose.foundation.text.selection.SelectionAdjustment
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.b(selectionLayout);
    }
}
