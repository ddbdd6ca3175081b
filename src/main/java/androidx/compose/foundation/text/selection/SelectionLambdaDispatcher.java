/*
 * Function1 with three branches chosen by an integer kind: kind 0 passes a captured
 * SelectionManager and a DisposableEffectScope to SelectionContainerKt.a, and kind 1 passes a
 * captured SingleRowTopAppBarOverrideScope and a Float to DefaultSingleRowTopAppBarOverride.b.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.WideNavigationRailStateImpl;
import androidx.compose.material3.WideNavigationRailValue;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class SelectionLambdaDispatcher implements Function1 {
  public final int kind;
  /**
   * Its runtime type must match kind: SelectionManager for 0, SingleRowTopAppBarOverrideScope for
   * 1, AnimationSpec otherwise; a mismatch throws ClassCastException.
   */
  public final Object target;

  public SelectionLambdaDispatcher(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        return SelectionContainerKt.a((SelectionManager) target, (DisposableEffectScope) obj);
      case 1:
        return DefaultSingleRowTopAppBarOverride.b((SingleRowTopAppBarOverrideScope) target, (Float) obj);
      default:
        return ((WideNavigationRailStateImpl.Companion) null).b((AnimationSpec) target, (WideNavigationRailValue) obj);
    }
  }
}
