package com.renvozo.picchi.business.solratro.viewmodel

import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel2
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.usecase.SolraTroStateUseCase
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase
import com.renvozo.picchi.business.solratro.usecase.CanvasButtonStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase
import com.renvozo.picchi.business.solratro.usecase.ImageEditExecuteUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.RetryTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.main.screen.MainScreenNavRoutes
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getCarouselId
import com.renvozo.picchi.businessv2.ext.getCategoryId
import com.renvozo.picchi.businessv2.ext.getInvokeId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.toInstructionInfo
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.action.CreatorDnaApplyParam
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MaterialLookup
import agent.display.PresetApplyContext
import agent.display.ResourceLookup
import app.editmessage.AgentEditMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import weldarex.MakeupApplyParam
import weldarex.MakeupLookResolver
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.StateFlowImpl
import kotlinx.coroutines.flow.r0_2
import kotlinx.coroutines.flow.s0_2
import kotlinx.coroutines.launch

/**
 * Agent 编辑页面 ViewModel。
 */
class SolraTroViewModel : BaseViewModel2() {

    val saveCase: SessionTracker = SessionTracker()
    var projectId: String? = null // 当前项目 ID

    lateinit var eventManager: AgentEventManagerUseCase
        private set
    
    lateinit var agentUseCase: StatusMappings
        private set
    
    lateinit var imageEditExecute: ImageEditExecuteUseCase
        private set

    lateinit var generateUseCase: NavButtonUseCase
        private set
    
    lateinit var conversationUseCase: CanvasButtonStateUseCase
        private set
    
    lateinit var canvasUseCase: BottomContentStateUseCase
        private set
    
    lateinit var actionUseCase: SolraTroStateUseCase
        private set
    
    lateinit var canvasUseCase2: ConversationDeleteUseCase
        private set
    
    /** 重试任务 UseCase。 */
    lateinit var exportUseCase: RetryTaskUseCase
        private set

    lateinit var portraitUseCase: EffectPanelState
        private set

    // ------ 状态 Flow ------

    lateinit var canvasState: s0_2
        private set

    /** 画布状态（重试时从中读取当前 [CanvasState]）。 */
    lateinit var uiState: StateFlowImpl<CanvasState> private set

    lateinit var assetStateFlow: s0_2
        private set

    lateinit var coverFlow: s0_2
        private set

    lateinit var dialogState: StateFlowImpl<*> private set

    lateinit var eventFlow2: r0_2
        private set

    lateinit var loadingState: StateFlowImpl<*> private set
    

    lateinit var activeConversationIds: ConcurrentHashMap.KeySetView<String, Boolean>
        private set

    lateinit var placeholder: s0_2
        private set

    var isPromptShown: Boolean = false

    var agentInfo: agent.action.CreatorDnaApplyParam? = null
    var currentDraftState: MakeupApplyParam? = null
    var presetContext: PresetApplyContext? = null

    /**
     * Retry Agent 按钮点击 -> 重试生成。
     *
     * conversationId 为 null 时按当前画布布局确定重试目标。
     */
    fun retryAgent(conversationId: String?) {
        val state = uiState.value
        // Retry runs only while the canvas is Ready and the generation quota check passes.
        // Otherwise nothing is reported, restored or retried.
        if (state !is CanvasState.Ready || !checkGenerationQuota()) return

        val ui = state.canvasUIState
        val conversations = ui.conversations

        // 确定重试范围
        val targetIds = if (conversationId != null) {
            listOf(conversationId)
        } else {
            emptyList()
        }
        // A null conversationId means retry everything. targetIds is then empty, and isRetryAll
        // tells buildEventParams and resolveCases to cover all conversations.
        val isRetryAll = conversationId == null

        // Per-conversation tracking happens only for a non-empty id when more than one
        // conversation is on the canvas.
        if (conversationId != null && conversationId.isNotEmpty()
            && ui.conversationCount > 1) {
            SolraTroTracker.trackAction(this, "重试", conversationId)
        }

        // 上报 picchi_retry_click
        run {
            // 计算 retry_entry
             val retryEntry = when (ui) {
                is ConversationViewState.SingleImage -> {
                    // retry_entry is "1" when the retried image had already loaded and "2"
                    // otherwise. In SingleImage the first conversation decides.
                    val singleConv = conversations.firstOrNull()
                    if (singleConv?.displayStatus is GenerationState.LoadedState) "1" else "2"
                }
                is ConversationViewState.MultiImageSingleView -> {
                    // With a null conversationId no conversation matches here, so the entry
                    // becomes "2".
                    val targetConv = conversations.firstOrNull { it.conversationId == conversationId }
                    if (targetConv?.displayStatus is GenerationState.LoadedState) "1" else "2"
                }
                is ConversationViewState.MultiImageGrid -> if (isRetryAll) "1" else "2"
            }

            val isSinglePreview = if (ui is ConversationViewState.MultiImageSingleView) "1" else "0"
            val convIds = conversations.map { it.conversationId }
            // The failure reason is used when there are no conversations or any of them has not
            // loaded. The dissatisfied reason is used only when every conversation has loaded.
            val retryReason = when {
                convIds.isEmpty() -> "生成失败"
                conversations.any { it.displayStatus !is GenerationState.LoadedState } -> "生成失败"
                else -> "已出图点击重试：效果不满意"
            }
            val currentProjectId = projectId
            if (currentProjectId != null) {
                val retryProjectCase = Picchi.mainCase.getProjectCase(currentProjectId)
                // A missing project case only logs a warning. No click event is sent, but the
                // restore and retry below still run.
                if (retryProjectCase == null) {
                    SafeLogger.instance.warn("AgentAnalyticsUtil", "[sendRetryClickEvent] 找不到 projectID 对应的 projectCase, projectID=$currentProjectId")
                } else {
                    val basicParams = Picchi.mainCase.getProjectCase(currentProjectId)?.buildEventParams(targetIds, isRetryAll)
                    if (basicParams != null) {
                        val params = basicParams.toMutableMap()
                    params["project_id"] = currentProjectId
                    params["is_single_preview"] = isSinglePreview
                    params["retry_entry"] = retryEntry
                    params["retry_reason"] = retryReason

                    // 增强参数：从最后一条消息提取位置/是否生成中/模板信息
                    val isOngoingStr = if (conversations.any { it.displayStatus is GenerationState.GeneratingState }) "1" else "0"
                    val enhanced = retryProjectCase.buildEventParams(targetIds, isRetryAll)?.toMutableMap()
                    if (enhanced != null) {
                        val enhanceCase =
                            retryProjectCase.resolveCases(targetIds, isRetryAll).asSequence().mapNotNull(MainScreenNavRoutes(1)).lastOrNull()
                        if (enhanceCase != null) {
                            val instructionInfo = enhanceCase.toInstructionInfo()
                            enhanced["is_single_preview"] = isSinglePreview
                            // position_id falls back to an empty string. trace_id, category and
                            // carousel_id are added only when present and, for the last two,
                            // non-blank.
                            enhanced["position_id"] = instructionInfo.positionId ?: ""
                            enhanced["is_ongoing"] = isOngoingStr
                            enhanced["is_bubble"] = if (enhanceCase.getBubbleId() != null) "1" else "0"
                            enhanceCase.getTraceId()?.let { enhanced["trace_id"] = it }
                            enhanceCase.getCategoryId()?.takeIf { it.isNotBlank() }?.let { enhanced["category"] = it }
                            enhanceCase.getCarouselId()?.takeIf { it.isNotBlank() }?.let { enhanced["carousel_id"] = it }
                            // learn_lora_id 字段（creatordna 类型）
                            if (enhanceCase is CreatorDNAEditMessage) {
                                enhanced["learn_lora_id"] = enhanceCase.input.resourceId
                            }
                        }
                    }

                    val targetCases = retryProjectCase.resolveCases(targetIds, isRetryAll)
                    val conversationIds = targetCases.map { it.conversationId }
                    // The enhanced event is submitted only when at least one target conversation
                    // resolves. It is merged into a copy, so enhanced itself stays unchanged.
                    if (enhanced != null && conversationIds.isNotEmpty()) {
                        val finalEnhanced = enhanced.toMutableMap()
                        val classificationParams = SolraTroTracker.buildConversationParams(this@SolraTroViewModel, conversationIds)
                        finalEnhanced.putAll(classificationParams)
                        AnalyticsReporter.submitParams(currentProjectId, conversationIds, finalEnhanced)
                    }

                    val firstEventParams = SolraTroTracker.buildConversationParams(this@SolraTroViewModel, conversationIds)
                    params.putAll(firstEventParams)

                    // picchi_retry_click is logged whenever basicParams exists, even when no
                    // target conversation resolved.
                    EventLogHelper.logEvent(AnalyticsUtil.instance, "picchi_retry_click", "eventId", "picchi_retry_click", params)
                    }
                }
            }
        }

        // 恢复重试目标消息对应的应用参数，并发起重试
        val projectIdForMsg = projectId
        // Without a project id, no apply parameters are restored and no retry is started.
        if (projectIdForMsg != null) {
            // An explicit id selects that message. Otherwise SingleImage and MultiImageGrid use
            // the project's global current message, and MultiImageSingleView uses the conversation
            // being shown.
            val targetAgentMessage = if (!conversationId.isNullOrEmpty()) {
                Picchi.mainCase.projectManager.findMessage(conversationId)
            } else when (ui) {
                is ConversationViewState.SingleImage, is ConversationViewState.MultiImageGrid -> {
                    Picchi.mainCase.getProjectCase(projectIdForMsg)?.findGlobalCurrentMessage()
                }

                is ConversationViewState.MultiImageSingleView -> Picchi.mainCase.projectManager.findMessage(ui.currentConversationId)
            }

            // Pending state is cleared first. The restore below then sets at most one of
            // agentInfo, currentDraftState or presetContext, checked in that order: CreatorDNA,
            // makeup, preset.
            clearPendingState()

            // CreatorDNA 消息
            val creatorDnaMessage = targetAgentMessage as? CreatorDNAEditMessage
            val creatorDnaParam = if (creatorDnaMessage != null) {
                val dnaInput = creatorDnaMessage.input
                val resourceId = dnaInput.resourceId
                val type = dnaInput.type
                val retryable = creatorDnaMessage.retryable
                val remark = creatorDnaMessage.remark
                // uiTitle falls back to the resource text and abCode falls back to resourceId when
                // the message carries no title or invoke id.
                CreatorDnaApplyParam(
                    resourceId = resourceId,
                    type = type,
                    retryable = retryable,
                    uiTitle = getUiTitle(creatorDnaMessage) ?: ResourceLookup.getResourceText(type, resourceId),
                    abCode = getInvokeId(creatorDnaMessage) ?: resourceId,
                    trialRemainCount = ResourceLookup.getTrialCount(type, resourceId),
                    promptRemarks = remark
                )
            } else null

            if (creatorDnaParam != null) {
                agentInfo = creatorDnaParam
            } else {
                val makeupMessage = targetAgentMessage as? MakeupEditMessage
                val makeupParam = makeupMessage?.let {
                    val makeupInput = it.input
                    // 未命中已有妆容时按消息内容构造参数
                    val lookCard = MakeupLookResolver.findLook(makeupInput.lookId, null)
                    // A known look is reused as is. Only when none is found is a parameter built
                    // with an empty cardId and the AGENT_EDITOR source.
                    lookCard
                        ?: MakeupApplyParam(
                            lookId = makeupInput.lookId,
                            cardId = "",
                            source = MakeupSourceSurface.AGENT_EDITOR,
                            sceneName = getUiTitle(it),
                            null,
                            emptyList(),
                        )
                }
                if (makeupParam != null) {
                    currentDraftState = makeupParam
                } else if (targetAgentMessage != null) {
                    // 预设恢复：PresetEditMessage 总是参与；AgentEditMessage 仅在 invokeId 对应素材来源符合时参与
                    val isEligible = when (targetAgentMessage) {
                        is PresetEditMessage -> true
                        is AgentEditMessage -> {
                            // A blank or missing invoke id makes an AgentEditMessage ineligible.
                            // Otherwise only EFFECT or STICKER material qualifies.
                            val invokeId = getInvokeId(targetAgentMessage)?.trim() ?: ""
                            if (invokeId.isEmpty()) {
                                false
                            } else {
                                val materialSource = MaterialLookup.findById(invokeId)?.source
                                materialSource == V2MaterialSource.EFFECT || materialSource == V2MaterialSource.STICKER
                            }
                        }
                        else -> false
                    }
                    if (isEligible) {
                        // A PresetEditMessage falls back to input.resourceId when its invoke id is
                        // blank. An AgentEditMessage reaching here always has a non-empty invoke
                        // id.
                        val presetId = when (targetAgentMessage) {
                            is PresetEditMessage ->
                                getInvokeId(targetAgentMessage)?.trim()?.takeIf { it.isNotEmpty() }
                                    ?: targetAgentMessage.input.resourceId
                            is AgentEditMessage ->
                                getInvokeId(targetAgentMessage)?.trim()?.takeIf { it.isNotEmpty() }
                            else -> null
                        }
                        if (presetId != null) {
                            val materialItem = MaterialLookup.findById(presetId)
                            // trialCount is null when the material is not found. The title prefers
                            // the message title, then the material title, then an empty string.
                            presetContext = PresetApplyContext(
                                trialCount = materialItem?.nonMemberTrialImageCount,
                                abCode = presetId,
                                title = getUiTitle(targetAgentMessage)?.trim()?.takeIf { it.isNotEmpty() } ?: materialItem?.title ?: "",
                            )
                        }
                    }
                }
            }

            // Launched in viewModelScope, so the retry is cancelled with the ViewModel. It
            // receives the Ready state read at the start of this call, not a fresh one.
            viewModelScope.launch {
                exportUseCase.retryAndNotify(conversationId, projectIdForMsg, state)
            }
        }
    }

}
