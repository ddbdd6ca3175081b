/*
 * The agent display is in one of three states: empty, loading, or ready with a
 * ConversationViewState to render.
 */
package app.agent.display

import agent.display.ConversationViewState
import androidx.compose.runtime.Immutable

@Immutable
sealed class AgentDisplayState {
    data object Empty : AgentDisplayState()
    data object Loading : AgentDisplayState()
    data class Ready(val canvasUIState: ConversationViewState) : AgentDisplayState()
}
