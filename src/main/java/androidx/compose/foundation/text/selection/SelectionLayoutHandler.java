/*
 * Function1 selecting by integer kind: kind 0 passes a captured SelectionManager and a
 * LayoutCoordinates argument to SelectionManager.g; every other kind passes a captured
 * PlayPauseButtonState and a Player to PlayPauseButtonState.a.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.PlayPauseButtonState;

import kotlin.jvm.functions.Function1;

public final class SelectionLayoutHandler implements Function1 {
  public final int kind;
  public final Object target;

  public SelectionLayoutHandler(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        return SelectionManager.g((SelectionManager) target, (LayoutCoordinates) obj);
      default:
        return PlayPauseButtonState.a((PlayPauseButtonState) target, (Player) obj);
    }
  }
}
