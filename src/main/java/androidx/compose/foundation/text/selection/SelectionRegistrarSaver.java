/*
 * Stateless Function2 that casts its arguments to a SaverScope and a SelectionRegistrarImpl and
 * returns SelectionRegistrarImpl.d applied to them.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

// Save lambda for SelectionRegistrarImpl.

public final class SelectionRegistrarSaver implements Function2 {
  @Override
  public final Object invoke(Object obj, Object obj2) {
    return SelectionRegistrarImpl.d((SaverScope) obj, (SelectionRegistrarImpl) obj2);
  }
}
