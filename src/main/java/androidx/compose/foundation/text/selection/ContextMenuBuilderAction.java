/*
 * Function2 that holds a TextFieldSelectionManager and a coroutine scope, and on invoke hands
 * both, plus the builder scope and Context, to TextFieldSelectionManager_androidKt.l.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.jvm.functions.Function2;

// Lambda that builds the text field's context menu.

public final class ContextMenuBuilderAction implements Function2 {
  public final TextFieldSelectionManager manager;
  public final kotlinx.coroutines.I_2 scope;

  public ContextMenuBuilderAction(TextFieldSelectionManager textFieldSelectionManager,
      kotlinx.coroutines.I_2 coroutineScope) {
    this.manager = textFieldSelectionManager;
    this.scope = coroutineScope;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Invoke receives the builder scope first and the Context second, while l takes the Context
    // before the builder scope.
    TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
    Context context = (Context) obj2;
    return TextFieldSelectionManager_androidKt.l(this.manager, this.scope, context,
        textContextMenuBuilderScope);
  }
}
