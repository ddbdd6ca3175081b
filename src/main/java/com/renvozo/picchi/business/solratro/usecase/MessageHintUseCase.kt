/*
 * Builds the short hint strings shown in suggestion bubbles for edit messages. buildMessageHints
 * turns one AgentMessage into an ordered list of localized titles and response text, choosing the
 * wording by the message's concrete type and bubble id. resolveBubbleHint supplies fixed titles
 * for known bubble ids. buildSuggestionItems finds the target message through Picchi.mainCase, can
 * put the hints of the preceding analysis message first, and turns the combined, de-duplicated
 * list into ProcessingBubble items. The functions keep no state between calls.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.MaterialLookup
import agent.display.ProcessingBubble
import agent.display.ResourceLookup
import android.content.Context
import app.basecompose.BaseComposeHolder
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.InitialMessage
import app.editmessage.AldeDexMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.resolveAgentTitle
import com.renvozo.picchi.businessv2.ext.resolveConversationTitle
import com.renvozo.picchi.businessv2.ext.resolveNodeTitle
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper

class MessageHintUseCase : BaseComposeHolder() {

    companion object {
        /**
         * 为消息构建提示文案。
         */
        fun buildMessageHints(message: AgentMessage, context: Context): ArrayList<String> {
            val messageHints = arrayListOf<String>()
            val bubbleId = message.getBubbleId()
            when (message) {
                // 分析消息
                is AnalyticsMessage -> {
                    // A known bubble id wins; otherwise the generic ct_none text is used, so an
                    // analysis message always adds one title.
                    val uiTitle = resolveBubbleHint(context, bubbleId)
                    if (uiTitle != null) {
                        messageHints.add(uiTitle)
                    } else {
                        messageHints.add(context.getString(R.string.ct_none))
                    }
                    // Analysis messages read the response from output, while the edit branches
                    // below read it from input. The response is skipped for bubble_00001, whose
                    // title comes from resolveBubbleHint instead.
                    val hint = message.output.finalResponse
                    if (hint.isNotEmpty() && bubbleId != "bubble_00001") {
                        messageHints.add(hint)
                    }
                }

                // 编辑消息
                is AgentEditMessage -> {
                    val uiTitle = resolveBubbleHint(context, bubbleId)
                    if (uiTitle != null) {
                        messageHints.add(uiTitle)
                    } else {
                        // Only reached when the bubble id has no fixed hint. The title is resolved
                        // through the home and agent resource managers of mainCase.
                        val resourceName = Picchi.mainCase.run {
                            message.resolveConversationTitle(home = homeResourceManager, agent = agentResourceManager)
                        }
                        if (resourceName.isNotBlank()) {
                            messageHints.add(context.getString(R.string.editor_ct_with_prefix, resourceName))
                        } else {
                            messageHints.add(context.getString(R.string.ct_none))
                        }
                    }
                    val hint = message.input.finalResponse
                    if (hint.isNotEmpty() && bubbleId != "bubble_00001") {
                        messageHints.add(hint)
                    }
                }

                is PresetEditMessage -> {
                    // When the node title is blank, the preset's material title is used instead.
                    // Unlike the other branches, the prefixed string is added even when both
                    // titles are empty.
                    val title = Picchi.mainCase.run {
                        message.resolveNodeTitle(home = homeResourceManager, agent = agentResourceManager)
                    }.ifBlank {
                        MaterialLookup.resolve(message.input.presetId, null)?.title.orEmpty()
                    }
                    messageHints.add(context.getString(R.string.editor_ct_with_prefix, title))
                }

                is LoraEditMessage -> {
                    messageHints.add(context.getString(R.string.editor_ct_lora_message))
                }

                is CreatorDNAEditMessage -> {
                    // A blank UI title falls back to the material looked up by resourceId. If
                    // neither gives any text, no hint is added.
                    val title = message.getUiTitle()?.trim()
                        ?.takeIf { it.isNotEmpty() }
                        ?: MaterialLookup.findById(message.input.resourceId)?.title
                    if (!title.isNullOrBlank()) {
                        messageHints.add(context.getString(R.string.editor_ct_creator_dna_message, title))
                    }
                }

                is MakeupEditMessage -> {
                    // Makeup always adds one hint, using the default makeup name when the UI title
                    // is blank or missing.
                    val title = message.getUiTitle()?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.default_makeup_name)
                    messageHints.add(context.getString(R.string.editor_ct_makeup_message, title))
                }

                is LayerFlowMessage -> {
                    // Same shape as the AgentEditMessage branch, except that the fallback title is
                    // resolved as an agent title.
                    val uiTitle = resolveBubbleHint(context, bubbleId)
                    if (uiTitle != null) {
                        messageHints.add(uiTitle)
                    } else {
                        val resourceName = Picchi.mainCase.run {
                            message.resolveAgentTitle(home = homeResourceManager, agent = agentResourceManager)
                        }
                        if (resourceName.isNotBlank()) {
                            messageHints.add(context.getString(R.string.editor_ct_with_prefix, resourceName))
                        } else {
                            messageHints.add(context.getString(R.string.ct_none))
                        }
                    }

                    val hint = message.input.finalResponse
                    if (hint.isNotEmpty() && bubbleId != "bubble_00001") {
                        messageHints.add(hint)
                    }
                }

                // An automatic enhancement adds no hint.
                is AutoEnhanceMessage -> Unit

                // The initial picture and an on-device AldeDex edit add no hint either.
                is InitialMessage, is AldeDexMessage -> Unit
            }
            return messageHints
        }

        /**
         * 生成展示用的建议气泡列表（修改提示）。
         */
        fun buildSuggestionItems(
            projectId: String,
            messageId: String?,
            includePreviousMessage: Boolean
        ): List<ProcessingBubble> {
            // A given messageId is looked up in the project manager; without one, the project's
            // primary asset is used. If neither finds a message, the result is an empty list.
            val targetMessage = if (messageId != null) {
                Picchi.mainCase.projectManager.findCurrentMessage(messageId)
            } else {
                Picchi.mainCase.getProjectCase(projectId)?.findPrimaryAsset()
            }
            val message = targetMessage ?: return emptyList()

            val context = PicchiApplication.appContext
            val messageHints = arrayListOf<String>()
            // The previous message is the last entry of the history for this project and message
            // id. It adds hints only when it is an AnalyticsMessage.
            if (includePreviousMessage && messageId != null) {
                val previousMessage = Picchi.mainCase.projectManager
                    .getHistoryMessages(projectId, messageId)
                    .lastOrNull()
                if (previousMessage is AnalyticsMessage) {
                    // Each message's hints are reversed, so the response text comes before its
                    // title, and the previous message's hints come before the current ones.
                    // Example: previous [A, R1] and current [B] give [R1, A, B].
                    messageHints.addAll(buildMessageHints(previousMessage, context).reversed())
                }
            }
            messageHints.addAll(buildMessageHints(message, context).reversed())
            // distinct keeps the first copy of a repeated string. Ids are assigned after
            // filtering, so they run 0, 1, 2 without gaps.
            return messageHints.distinct()
                .filter { it.isNotEmpty() }
                .mapIndexed { index: Int, text: String ->
                    ProcessingBubble(index.toString(), text)
                }
        }

        /**
         * Only two bubble ids have fixed titles; any other id, or null, returns null. For
         * bubble_00001 the wording depends on the layerflow_enabled config flag, with false passed
         * as its default, which selects the creator DNA text.
         */
        fun resolveBubbleHint(context: Context, bubbleId: String?): String? {
            return when (bubbleId) {
                "bubble_00001" -> {
                    if (ConfigConvertHelper.getBooleanConfig("layerflow", "layerflow_enabled", false)) {
                        context.getString(R.string.editor_ct_layerflow_default)
                    } else {
                        context.getString(R.string.editor_ct_creator_dna_default)
                    }
                }
                "bubble_00006" -> context.getString(R.string.editor_ct_apply_center)
                else -> null
            }
        }
    }
}
