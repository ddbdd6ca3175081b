/*
 * SelectionAdjustment whose adjust passes the layout straight to SelectionAdjustment.Companion.e
 * and returns that Selection unchanged.
 */
package androidx.compose.foundation.text.selection;

// Selection adjustment that delegates to SelectionAdjustment.Companion.

public final class CharacterSelectionAdjustment implements SelectionAdjustment {
  @Override
  public final Selection adjust(SelectionLayout selectionLayout) {
    return SelectionAdjustment.Companion.e(selectionLayout);
  }
}
