/*
 * Stateless SelectionAdjustment that returns SelectionAdjustment.Companion.c applied to the given
 * layout.
 */
package androidx.compose.foundation.text.selection;

public final class t implements SelectionAdjustment {
    @Override
    public final Selection adjust(SelectionLayout selectionLayout) {
        return SelectionAdjustment.Companion.c(selectionLayout);
    }
}
