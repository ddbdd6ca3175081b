/*
 * Function1 choosing its delegate by an integer kind fixed at construction; target and extra are
 * untyped slots whose types depend on that kind.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Lambdas that run a selection manager callback or a SearchBarState companion call.

public final class SearchBarAnimationHandler implements Function1 {
  public final int kind;
  public final Object target;
  public final Object extra;

  public SearchBarAnimationHandler(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.extra = obj2;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        // Kind 0: target is a Density, extra a MutableState and the invoke argument a Function0,
        // all passed in that order to j.
        return SelectionManager_androidKt.j((Density) target, (MutableState) extra,
            (Function0) obj);
      default:
        return ((SearchBarState.Companion) null).b((AnimationSpec) target, (AnimationSpec) extra,
            (List) obj);
    }
  }
}
