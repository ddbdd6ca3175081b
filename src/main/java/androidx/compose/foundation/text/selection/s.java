/*
 * Stateless SelectionAdjustment that returns SelectionAdjustment.Companion.b applied to the given
 * layout.
 */
package androidx.compose.foundation.text.selection;

public final class s implements SelectionAdjustment {
    @Override
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.b(selectionLayout);
    }
}
