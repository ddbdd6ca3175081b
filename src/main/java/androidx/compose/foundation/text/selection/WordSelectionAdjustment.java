/*
 * SelectionAdjustment whose adjust forwards the layout to SelectionAdjustment.Companion.d and
 * returns that Selection unchanged, keeping no state.
 */
package androidx.compose.foundation.text.selection;

// Selection adjustment that delegates to SelectionAdjustment.Companion.

public final class WordSelectionAdjustment implements SelectionAdjustment {
  @Override
  public final Selection adjust(SelectionLayout selectionLayout) {
    return SelectionAdjustment.Companion.d(selectionLayout);
  }
}
