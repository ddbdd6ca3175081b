package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run a text field selection callback or clear a captured boolean state.

public final class ClearFlagAction implements Function0 {
  public final int kind;
  public final Object target;

  public ClearFlagAction(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      // Kinds other than 0 set the captured MutableState to false instead of calling into the
      // selection manager.
      default:
        ((MutableState) target).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
  }
}
