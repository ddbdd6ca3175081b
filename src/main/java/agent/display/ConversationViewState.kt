/*
 * Describes the conversation screen in one of three shapes: a single conversation, a grid of
 * several, or one chosen from several and shown alone. Every shape carries the same project id and
 * UI sub-states. The derived members below switch over the sealed subtypes, so adding a subtype
 * forces each when to be extended. allConversations gives one list view, so callers need not
 * branch on the shape.
 */
package agent.display

import androidx.compose.runtime.Immutable

/**
 * 对话视图状态
 * 单图、多图网格、多图单张查看三种展示形态
 */
@Immutable
sealed class ConversationViewState {
    abstract val currentProjectId: String
    abstract val projectState: AnalysisState
    abstract val bottomContentUIState: ProcessingState
    abstract val navUIState: NavUiState
    abstract val operationBtnUIState: ToolbarState

    /**
     * Equals allConversations.size in every shape, and SingleImage gives 1 without building a
     * list.
     */
    val conversationCount: Int
        get() = when (this) {
            is SingleImage -> 1
            is MultiImageGrid -> conversations.size
            is MultiImageSingleView -> conversations.size
        }

    val allConversations: List<ConversationDisplayState>
        get() = when (this) {
            is SingleImage -> listOf(conversation)
            is MultiImageGrid -> conversations
            is MultiImageSingleView -> conversations
        }

    /** 单图时取对话本身的 id，多图网格时为 null */
    val activeConversationId: String?
        get() = when (this) {
            is SingleImage -> conversation.id
            is MultiImageGrid -> null
            is MultiImageSingleView -> currentConversationId
        }

    /** 对话非空且每个对话的当前资产都是 LiveMedia */
    fun areAllConversationsLocal(): Boolean =
        allConversations.isNotEmpty() && allConversations.all { conversation ->
            conversation.currentAsset is MediaItem.LiveMedia
        }

    /**
     * currentConversationId is stored apart from conversation.id, and activeConversationId reads
     * conversation.id, not this field.
     */
    data class SingleImage(
        override val currentProjectId: String,
        override val projectState: AnalysisState,
        override val bottomContentUIState: ProcessingState,
        override val navUIState: NavUiState,
        override val operationBtnUIState: ToolbarState,
        val currentConversationId: String,
        val conversation: ConversationDisplayState
    ) : ConversationViewState()

    /**
     * A grid has no active conversation, so activeConversationId is null for it.
     */
    data class MultiImageGrid(
        override val currentProjectId: String,
        override val projectState: AnalysisState,
        override val bottomContentUIState: ProcessingState,
        override val navUIState: NavUiState,
        override val operationBtnUIState: ToolbarState,
        val conversations: List<ConversationDisplayState>
    ) : ConversationViewState()

    /**
     * selectedIndex and currentConversationId are both stored, and activeConversationId takes the
     * id, not the index.
     */
    data class MultiImageSingleView(
        override val currentProjectId: String,
        override val projectState: AnalysisState,
        override val bottomContentUIState: ProcessingState,
        override val navUIState: NavUiState,
        override val operationBtnUIState: ToolbarState,
        val conversations: List<ConversationDisplayState>,
        val selectedIndex: Int,
        val currentConversationId: String
    ) : ConversationViewState()
}
