package solratro.inputsection.toolbar

import agent.display.ToolbarState
import androidx.compose.runtime.Composable
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.foundation.components.UndoRedoButton

/**
 * The toolbar's undo/redo pair: the single image's own undo/redo, or the project-wide (global)
 * undo/redo. Nothing is shown while both buttons of the pair are Hidden; a button that is shown
 * but not Normal is disabled.
 */
@Composable
fun UndoRedoButtons(
    toolbarState: ToolbarState,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
) {
    when (toolbarState) {
        is ToolbarState.Single -> if (toolbarState.undoBtnState != ButtonState.Hidden || toolbarState.redoBtnState != ButtonState.Hidden) {
            UndoRedoButton(
                canUndo = toolbarState.undoBtnState == ButtonState.Normal,
                canRedo = toolbarState.redoBtnState == ButtonState.Normal,
                onUndo = onUndoClick,
                onRedo = onRedoClick,
                undoTag = "agent_editor_toolbar_undo",
                redoTag = "agent_editor_toolbar_redo",
            )
        }
        is ToolbarState.Global -> if (toolbarState.globalUndoBtnState != ButtonState.Hidden || toolbarState.globalRedoBtnState != ButtonState.Hidden) {
            UndoRedoButton(
                canUndo = toolbarState.globalUndoBtnState == ButtonState.Normal,
                canRedo = toolbarState.globalRedoBtnState == ButtonState.Normal,
                onUndo = onGlobalUndoClick,
                onRedo = onGlobalRedoClick,
                undoTag = "agent_editor_toolbar_global_undo",
                redoTag = "agent_editor_toolbar_global_redo",
            )
        }
    }
}
