/*
 * SelectionAdjustment whose adjust forwards the layout to SelectionAdjustment.Companion.a and
 * returns its Selection unchanged; it keeps no state.
 */
package androidx.compose.foundation.text.selection;

// Selection adjustment that delegates to SelectionAdjustment.Companion.

public final class ParagraphSelectionAdjustment implements SelectionAdjustment {
  @Override
  public final Selection adjust(SelectionLayout selectionLayout) {
    return SelectionAdjustment.Companion.a(selectionLayout);
  }
}
