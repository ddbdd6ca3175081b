package conversationdiff

import agent.display.ConversationDisplayState
import agent.display.GenerationState

/**
 * True when a conversation that was already on the canvas has just finished: it is loaded now and
 * was not loaded before, or it is loaded with a different current asset than before. A
 * conversation with no previous state is not newly completed.
 */
fun isNewlyCompleted(old: ConversationDisplayState?, new: ConversationDisplayState): Boolean {
    if (old == null || new.displayStatus !is GenerationState.Loaded) return false
    return old.displayStatus !is GenerationState.Loaded || old.currentAsset.id != new.currentAsset.id
}
