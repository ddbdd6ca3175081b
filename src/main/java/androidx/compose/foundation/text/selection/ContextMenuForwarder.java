/*
 * Function2 holding a SelectionManager; on invoke it casts its arguments to a
 * TextContextMenuBuilderScope and a Context and passes them, with the manager, to
 * SelectionManager_androidKt.c.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.jvm.functions.Function2;

public final class ContextMenuForwarder implements Function2 {
  public final SelectionManager manager;

  public ContextMenuForwarder(SelectionManager selectionManager) {
    this.manager = selectionManager;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
    Context context = (Context) obj2;
    // The Context is passed before the builder scope, the reverse of invoke's order.
    return SelectionManager_androidKt.c(this.manager, context, textContextMenuBuilderScope);
  }
}
