package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run a TextLayoutState callback or clear a captured boolean state.

public final class ResetStateAction implements Function0 {
  public final int kind;
  public final Object target;

  /**
   * Arguments come as (target, kind), the reverse of the classes that take kind first.
   */
  public ResetStateAction(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      // Any kind other than 0 sets the captured MutableState to false and returns Unit.
      default:
        ((MutableState) target).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
  }
}
