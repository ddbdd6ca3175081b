/*
 * Handles the save-image tap. It clears focus, then takes the canvas image and the current message
 * from the view model. It collects the deferred messages at or before the current index and passes
 * their ids and source text to onSaveImage with the project and conversation ids. If the canvas
 * image, the current message or that message's id is null, it returns after clearing focus and the
 * callback is not called.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.display.MaterialTextResolver
import agent.display.MediaItem
import androidx.compose.ui.focus.FocusManager
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import app.editmessage.AgentEditMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage

/**
 * 保存图片事件处理器
 */
class SaveImageAction(
    private val focusManager: FocusManager,
    private val viewModel: OperationHistoryViewModel,
    private val onSaveImage: (projectId: String, conversationId: String, messageId: String, mediaItem: MediaItem, deferredMessageIds: List<String>, deferredSourceText: String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        val mediaItem = viewModel.canvasImage.value ?: return
        val message = viewModel.currentMessage.value ?: return
        val messageId = message.getId() ?: return

        // 保存时携带待处理债务消息的 messageId 和来源文本
        val currentIndex = viewModel.getCurrentIndex()
        // With no current index, no deferred ids are sent.
        val debtInfo = if (currentIndex != null) {
            // The scan runs from the current index down to 0; getOrNull skips indexes past the end
            // of the list. Only the four edit-message types listed can count as deferred; any
            // other type is never included.
            val messages = viewModel.messages.value
            // 从当前位置向前收集仍待处理的消息
            val deferredMessages = (currentIndex downTo 0).mapNotNull { index ->
                messages.getOrNull(index)?.takeIf { candidate ->
                    when (candidate) {
                        is AgentEditMessage -> candidate.isDeferred
                        is CreatorDNAEditMessage -> candidate.isDeferred
                        is MakeupEditMessage -> candidate.isDeferred
                        is PresetEditMessage -> candidate.isDeferred
                        else -> false
                    }
                }
            }
            // Ids keep the scan order, highest index first: with current index 3 and messages 3
            // and 1 deferred, the list is [id of 3, id of 1].
            val messageIds = deferredMessages.map { it.getId() }
            // Nulls and duplicate texts are dropped before joining with commas: resolved texts A,
            // A, B give "A,B". An empty result is sent as null.
            val sourceText = deferredMessages
                .mapNotNull { MaterialTextResolver.resolve(it) }
                .distinct()
                .joinToString(",")
            OperationHistoryViewModel.DeferredDebtInfo(messageIds, sourceText.ifEmpty { null })
        } else {
            OperationHistoryViewModel.DeferredDebtInfo(emptyList())
        }

        onSaveImage.invoke(viewModel.projectId, viewModel.conversationId, messageId, mediaItem, debtInfo.messageIds, debtInfo.sourceText)
    }
}
