/*
 * Stateless SelectionAdjustment that returns SelectionAdjustment.Companion.d applied to the given
 * layout.
 */
package androidx.compose.foundation.text.selection;

public final class p_2 implements SelectionAdjustment {
    @Override
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.d(selectionLayout);
    }
}
