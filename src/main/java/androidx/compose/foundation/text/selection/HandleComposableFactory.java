/*
 * Function3 following the Compose calling convention of Modifier, Composer and a changed-flags
 * Integer, which it passes to AndroidSelectionHandles_androidKt.f along with the captured content
 * lambda and enabled flag.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Lambda that composes the selection-handle UI.

public final class HandleComposableFactory implements Function3 {
  public final Function0 content;
  public final boolean enabled;

  public HandleComposableFactory(boolean z, Function0 function0) {
    this.content = function0;
    this.enabled = z;
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    Modifier modifier = (Modifier) obj;
    Composer composer = (Composer) obj2;
    // Unboxing throws NullPointerException if a null Integer is passed.
    int changed = ((Integer) obj3).intValue();
    return AndroidSelectionHandles_androidKt.f(modifier, this.content, this.enabled, composer,
        changed);
  }
}
