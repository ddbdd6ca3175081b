/*
 * Function1 that picks one of two delegate calls by an integer kind fixed at construction, reusing
 * the target and extra slots with different types per branch.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Lambdas that delegate to a text field semantics handler or a bottom-sheet callback.

public final class SemanticsActionHandler implements Function1 {
  /**
   * Kind 0 selects the text field semantics branch; every other value falls to the bottom-sheet
   * branch.
   */
  public final int kind;
  public final Object target;
  /**
   * Holds a SemanticsPropertyReceiver for kind 0 and a Function0 for other kinds; a mismatch
   * throws ClassCastException at invoke.
   */
  public final Object extra;

  public SemanticsActionHandler(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.extra = obj2;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (kind) {
      case 0:
        return CoreTextFieldSemanticsModifierNode.b(
            (CoreTextFieldSemanticsModifierNode) target,
            (SemanticsPropertyReceiver) extra,
            (AnnotatedString) obj);
      default:
        return ModalBottomSheetKt.k((SheetState) target, (Function0) extra, (Throwable) obj);
    }
  }
}
