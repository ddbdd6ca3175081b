/*
 * Function2 that compares two Selectable instances by handing them, with the LayoutCoordinates
 * captured at construction, to SelectionRegistrarImpl.a and returning its result.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function2;

// Lambda that compares two selectables within the given layout coordinates.

public final class SelectableComparator implements Function2 {
  public final LayoutCoordinates layoutCoordinates;

  public SelectableComparator(LayoutCoordinates layoutCoordinates) {
    this.layoutCoordinates = layoutCoordinates;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Selectable selectable1 = (Selectable) obj;
    Selectable selectable2 = (Selectable) obj2;
    // Argument order is kept as given, so swapping the two selectables swaps their positions in
    // the call to a.
    return SelectionRegistrarImpl.a(this.layoutCoordinates, selectable1, selectable2);
  }
}
