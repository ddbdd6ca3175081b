/*
 * Function1 that switches on an integer kind: kind 0 passes a captured TextDragObserver and a
 * PointerInputChange to SelectionGesturesKt.d; any other kind passes a captured Function1 and a
 * Context to PlayerSurfaceKt.c.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import kotlin.jvm.functions.Function1;

// Lambdas that run a selection drag callback or a player surface callback.

public final class GestureSurfaceDispatcher implements Function1 {
  public final int kind;
  /**
   * Its type is only checked at invoke; a wrong pairing with kind throws ClassCastException.
   */
  public final Object target;

  public GestureSurfaceDispatcher(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        return SelectionGesturesKt.d((TextDragObserver) target, (PointerInputChange) obj);
      default:
        return PlayerSurfaceKt.c((Function1) target, (Context) obj);
    }
  }
}
