/*
 * Stateless SelectionAdjustment that returns SelectionAdjustment.Companion.e applied to the given
 * layout.
 */
package androidx.compose.foundation.text.selection;

public final class r_2 implements SelectionAdjustment {
    @Override
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.e(selectionLayout);
    }
}
