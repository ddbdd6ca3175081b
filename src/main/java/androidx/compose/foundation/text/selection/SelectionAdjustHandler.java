/*
 * Function1 that dispatches on an integer kind: kind 0 passes a captured SelectionManager and a
 * Selection to SelectionManager.m; any other kind passes a captured PreviousButtonState and a
 * Player to PreviousButtonState.a.
 */
package androidx.compose.foundation.text.selection;

import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.PreviousButtonState;

import kotlin.jvm.functions.Function1;

public final class SelectionAdjustHandler implements Function1 {
  public final int kind;
  public final Object target;

  public SelectionAdjustHandler(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return SelectionManager.m((SelectionManager) this.target, (Selection) obj);
      default:
        return PreviousButtonState.a((PreviousButtonState) this.target, (Player) obj);
    }
  }
}
