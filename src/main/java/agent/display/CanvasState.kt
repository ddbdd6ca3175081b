/*
 * A canvas is either empty, loading, or ready with a conversation view state.
 */
package agent.display

import androidx.compose.runtime.Immutable

@Immutable
sealed class CanvasState {
    data object Empty : CanvasState()
    data object Loading : CanvasState()
    data class Ready(val canvasUIState: ConversationViewState) : CanvasState()
}
