/*
 * Groups three Compose helpers: saving a TextMotion with TextMotion.Saver in a given SaverScope, a
 * list key taken from a conversation state's id, and a white 16sp label.
 */
package androidx.compose.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.sp
import agent.display.ConversationDisplayState

public object AgentDialogDismissButtonOrNameShareable {
    /**
     * with makes TextMotion.Saver the receiver, so scope.save resolves to that Saver's SaverScope
     * extension.
     */
    public val saveTextMotion: Function2<SaverScope, TextMotion, Any?> =
        { scope, motion -> with(TextMotion.Saver) { scope.save(motion) } }
    /**
     * The index argument is ignored, so the key depends only on the state.
     */
    public val itemKey: Function2<Int, ConversationDisplayState, Any?> =
        { _, state -> state.id }
    public val closeLabel: @Composable () -> Unit = {
        Text("\u5173\u95ed", color = Color.White, fontSize = 16.sp)
    }
}
