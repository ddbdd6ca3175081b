/*
 * Single-argument callback that feeds a ContextMenuScope, together with a captured selection
 * manager, context-menu state and State, into TextFieldSelectionManagerKt.g.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

public final class v0_2 implements Function1 {
    public final TextFieldSelectionManager manager;
    public final State state;
    public final ContextMenuState menuState;

    public v0_2(TextFieldSelectionManager textFieldSelectionManager, ContextMenuState contextMenuState, State state2) {
        this.state = state2;
        this.manager = textFieldSelectionManager;
        this.menuState = contextMenuState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The State goes first here although the constructor takes it last; the order passed is
        // state, manager, menuState, then the scope.
        return TextFieldSelectionManagerKt.g(this.state, this.manager, this.menuState, (ContextMenuScope) obj);
    }
}
