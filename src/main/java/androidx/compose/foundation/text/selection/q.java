/*
 * Stateless SelectionAdjustment that returns SelectionAdjustment.Companion.a applied to the given
 * layout.
 */
package androidx.compose.foundation.text.selection;

public final class q implements SelectionAdjustment {
    @Override
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.a(selectionLayout);
    }
}
