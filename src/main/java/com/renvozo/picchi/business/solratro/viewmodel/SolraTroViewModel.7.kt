package com.renvozo.picchi.business.solratro.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.CancelTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.ImageEditExecuteUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.PlaceholderUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.action.CreatorDnaApplyParam
import java.util.concurrent.ConcurrentHashMap
import weldarex.MakeupApplyParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import m5.ToastUtil
import app.basecompose.BaseViewModel2
import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.PresetApplyContext
import agent.display.V2MaterialDisplay

/**
 * Agent编辑器ViewModel
 */
class SolraTroViewModel : BaseViewModel2() {

    /**
     * Used as the fallback when a creator DNA param arrives without its own abCode.
     */
    var abCode: String? = null

    var creatorDnaParam: CreatorDnaApplyParam? = null

    var makeupParam: MakeupApplyParam? = null

    var presetContext: PresetApplyContext? = null

    var projectId: String? = null

    /** 会话追踪*/
    val saveCase = SessionTracker()
    val agentUseCase = StatusMappings()

    val agentUseCase2 = com.renvozo.picchi.business.solratro.usecase.ReservedUseCase()

    /** 图编事件管理*/
    val eventManager: AgentEventManagerUseCase = AgentEventManagerUseCase(agentUseCase,agentUseCase2)

    /**
     * Property initializers run top to bottom, so eventManager and agentUseCase must be declared
     * above this line, or a null would be passed in.
     */
    val imageEditExecute = ImageEditExecuteUseCase(agentUseCase,eventManager)

    /** 导航按钮用例*/
    val generateUseCase = NavButtonUseCase(
        solraTroViewModel = this
    )
    val conversationUseCase = com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase(agentUseCase,agentUseCase2)

    val canvasUseCase = com.renvozo.picchi.business.solratro.usecase.CanvasButtonStateUseCase(agentUseCase2)

    val actionUseCase = com.renvozo.picchi.business.solratro.usecase.SolraTroStateUseCase(agentUseCase,agentUseCase2)

    val canvasUseCase2 = com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase(agentUseCase,agentUseCase2)

    val resultUseCase = PlaceholderUseCase(agentUseCase)

    val conversationUseCase2 = CancelTaskUseCase(agentUseCase)

    val cacheUseCase = com.renvozo.picchi.business.solratro.usecase.MessageHintUseCase(agentUseCase)

    /** 人像分选多会话状态机*/
    val portraitSession = PortraitDistinguishSession(
        scope = viewModelScope
    )

    /** 画布状态*/
    val uiState = MutableStateFlow<CanvasState>(CanvasState.Loading)

    /**
     * Read-only view of uiState for observers.
     */
    val canvasState: StateFlow<CanvasState> = uiState

    /** 人像分选列表*/
    var portraitItems: List<PortraitDistinguishFaceInput> = emptyList()

    /** 输入框文本*/
    val errorMessageState = MutableStateFlow("")

    /**
     * This is a concurrent set. Each new task clears it before its coroutine is launched.
     */
    val activeConversationIds: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    /**
     * 应用创作者 DNA
     *
     * @return 已发起图编任务时返回 true
     */
    fun applyCreatorDNA(param: CreatorDnaApplyParam): Boolean {
        // Whitespace-only ids are rejected. The trimmed id is used only for tracking, while the
        // task still receives the untrimmed param.id.
        val resourceId = param.id.trim()
        if (resourceId.isEmpty()) {
            SafeLogger.warn("SolraTroViewModel", "applyCreatorDNA: empty resource id")
            return false
        }

        val canvasUIState = (uiState.value as? CanvasState.Ready)?.canvasUIState ?: run {
            SafeLogger.warn("SolraTroViewModel", "applyCreatorDNA: UI not Ready, skip")
            return false
        }

        // A multi-image grid whose analysis is still running is refused without a toast.
        if (canvasUIState is ConversationViewState.MultiImageGrid &&
            canvasUIState.projectState is AnalysisState.Running) {
            return false
        }

        val conversationIds = SolraTroTracker.collectConversationIds(canvasUIState)
        val personIdByConversationId = portraitSession.mapFaces(conversationIds)
        // Selected people narrow the targets only when some but not all of them are selected.
        // Selecting none or everyone targets all conversations.
        val resolvedConversationIds = ConversationIdResolver.resolveConversationIds(
            canvasUIState = canvasUIState,
            conversationIds = conversationIds,
            faceCount = portraitSession.countFaces(conversationIds),
            personIdByConversationId = personIdByConversationId,
            shouldUseSelectedConversations = portraitSession.getSelectedPersonIds().isNotEmpty() &&
                portraitSession.getSelectedPersonIds().size < portraitSession.sessionStateFlow.value.people.size
        )

        // An empty result with known conversations shows a toast. When there are no conversations
        // at all, the call fails silently.
        if (resolvedConversationIds.isEmpty()) {
            if (conversationIds.isNotEmpty()) {
                ToastUtil.show(
                    PicchiApplication.appContext.getString(R.string.agent_video_desc_analyzing_cannot_submit, PicchiApplication.appContext.getString(R.string.agent_bottom_activity_makeup))
                )
            }
            return false
        }

        // The quota is checked after all cheap rejections and before bumpVersion, so a refused
        // request leaves the version and active set untouched.
        if (!checkGenerationQuota()) {
            return false
        }

        bumpVersion()
        activeConversationIds.clear()

        val trackParams = SolraTroTracker.buildTrackParams(
            editorViewModel = this,
            conversationIds = resolvedConversationIds
        )
        // A running multi-image grid was already rejected above, so this can be true only for
        // other view states.
        val isProgressRunning = canvasUIState.projectState is AnalysisState.Running
        SolraTroTracker.trackSend(
            editorViewModel = this,
            conversationIds = resolvedConversationIds,
            instruction = "",
            instructionType = InstructionTypeV2.AVATAR.value,
            builtInPromptResId = resourceId,
            builtInTitle = null,
            isProgressRunning = isProgressRunning,
            textLanguageCode = null,
            isButtonText = false,
            faceIdFromCanvas = resourceId,
            trackParams = trackParams
        )

        clearPendingState()
        // This stores the caller's param, not effectiveParam, so the stored abCode stays null when
        // the fallback is applied.
        creatorDnaParam = param
        // A null abCode falls back to this view model's abCode by rebuilding the param with every
        // field copied, so any field later added to CreatorDnaApplyParam must also be copied here
        // or it is lost.
        val effectiveParam = if (param.abCode == null) {
            CreatorDnaApplyParam(
                id = param.id,
                type = param.type,
                hasDeferredDebt = param.hasDeferredDebt,
                uiTitle = param.uiTitle,
                invokeId = param.invokeId,
                nonVipTrialImageCount = param.nonVipTrialImageCount,
                abCode = this.abCode,
                visualRequirementGroups = param.visualRequirementGroups
            )
        } else {
            param
        }

        // The coroutine captures this canvasUIState snapshot, so later uiState changes do not
        // affect the launched task.
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecute.applyCreatorDna(
                effectiveParam,
                canvasUIState,
                resolvedConversationIds,
                personIdByConversationId,
                null,
                trackParams
            )
        }

        return true
    }

    /**
     * LORA 替换恒定风格接口 applyLoraById
     *
     * @param loraId 为空或不大于 0 时使用当前 LoRA
     */
    fun applyLoraById(loraId: Long?) {
        SafeLogger.debug("SolraTroViewModel", "applyLoraById:$loraId")
        // A null or non-positive loraId falls back to the current LoRA's id when that is positive;
        // otherwise nothing happens. Example: loraId 0 with a current LoRA id of 12 applies 12.
        val toUseLoraId = loraId?.takeIf { it > 0L } ?: Picchi.mainCase.getMainCase().getCurrentLora()?.fileIdValue?.takeIf { it > 0L } ?: return
        val canvasUIState = (uiState.value as? CanvasState.Ready)?.canvasUIState ?: return
        if (!checkGenerationQuota()) return
        // Unlike the DNA and makeup paths, this neither blocks a running analysis nor narrows
        // targets by selected people; it uses every collected conversation.
        bumpVersion()
        val conversationIds = SolraTroTracker.collectConversationIds(canvasUIState)
        val faceCountParams = SolraTroTracker.buildTrackParams(this, conversationIds)
        val isProgressRunning = canvasUIState.projectState is AnalysisState.Running
        // The language tag serves both as the tracked text language and as the value passed to
        // applyLora.
        val traceId = getLanguageTag()
        SolraTroTracker.trackSend(
            editorViewModel = this,
            conversationIds = conversationIds,
            instruction = "",
            instructionType = InstructionTypeV2.AVATAR.value,
            instructionTypeParams = toUseLoraId.toString(),
            isProgressRunning = isProgressRunning,
            textLanguageCode = traceId,
            isButtonText = false,
            trackParams = faceCountParams
        )
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecute.applyLora( toUseLoraId, canvasUIState, traceId, faceCountParams)
        }
    }

    /**
     * 彩妆 LookId 换色
     *
     * @param param 彩妆应用参数；[MakeupApplyParam.lookId] 为空白时打 warn 直接返回
     */
    fun applyMakeup(param: MakeupApplyParam) {
        val lookId = param.lookId
        if(lookId.isBlank()) {
            SafeLogger.warn("SolraTroViewModel", "applyMakeup: empty look id")
            return
        }
        val canvasState = uiState.value
        // When the canvas is not Ready, the call does nothing and gives no feedback.
        if(canvasState is CanvasState.Ready) {
            val canvasUIState=canvasState.canvasUIState
            if(canvasUIState is ConversationViewState.MultiImageGrid &&
                    canvasUIState.projectState is AnalysisState.Running) { // 画板正在处理中,不允许操作
                return
            }

            // 转换会话id
            val conversationIds = SolraTroTracker.collectConversationIds(canvasUIState)

            val faceParams = portraitSession.mapFaces(conversationIds)
            val faces = portraitSession.countFaces(conversationIds)
            val targetConversationIds = ConversationIdResolver.resolveConversationIds(
                canvasUIState = canvasUIState,
                conversationIds = conversationIds,
                faceCount = faces,
                personIdByConversationId = faceParams,
                shouldUseSelectedConversations = portraitSession.getSelectedPersonIds().isNotEmpty() &&
                        portraitSession.getSelectedPersonIds().size < portraitSession.sessionStateFlow.value.people.size
            )

            if(targetConversationIds.isEmpty()) { // 无可编辑会话时提示
                if(conversationIds.isNotEmpty()){
                    ToastUtil.show(
                        PicchiApplication.appContext.getString(R.string.agent_video_desc_analyzing_cannot_submit,
                            PicchiApplication.appContext.getString(R.string.main_conversation_edlor_art))
                    )
                }
                return
            }

            if(!checkGenerationQuota()){ // 执行任务前校验权益
                return
            }

            bumpVersion()
            activeConversationIds.clear()
            clearPendingState()
            makeupParam = param
            val traceId = getLanguageTag()
            val faceCountParams = SolraTroTracker.buildTrackParams(this, targetConversationIds)

            val projectTitle = PicchiApplication.appContext.getString(R.string.main_conversation_edlor_art)
            // A blank or whitespace-only title falls back to the project title. For example, "  "
            // becomes the main_conversation_edlor_art string.
            val uiTitle = param.uiTitle?.trim()?.takeIf { it.isNotEmpty() }
                    ?: projectTitle

            SolraTroTracker.trackSend(
                editorViewModel = this,
                conversationIds = targetConversationIds,
                instruction = "",
                instructionType = InstructionTypeV2.MAKEUP.value,
                builtInTitle = null,
                isProgressRunning = canvasUIState.projectState is AnalysisState.Running,
                textLanguageCode = traceId,
                isButtonText = false,
                makeupIds = lookId,
                trackParams = faceCountParams
            )

            viewModelScope.launch(Dispatchers.IO) {
                imageEditExecute.applyMakeup(
                    lookId = lookId,
                    displayTitle = uiTitle,
                    fallbackTitle = projectTitle,
                    visualRequirementGroups = param.visualRequirementGroups,
                    canvasUIState = canvasUIState,
                    conversationIds = targetConversationIds,
                    personIdByConversationId = faceParams,
                    languageCode = traceId,
                    trackParams = faceCountParams
                )
            }
        }

    }

    /**
     * 回填输入框
     */
    fun applyScenePrompt(prompt: String) {
        SafeLogger.debug("SolraTroViewModel", "[applyScenePrompt] 想要设置输入框 prompt: $prompt")
        // This only fills the input box. No task is started and no quota is checked.
        errorMessageState.value = prompt
    }

    /**
     * 应用 V2 素材
     */
    fun applyV2Material(
        material: V2MaterialDisplay,
        traceId: String?,
        categoryId: String?,
    ) {
        // Pending state is cleared before routing, so even a plain prompt backfill discards it.
        clearPendingState()

        val sTitle: String= material.title

        val promptText= material.promptText
        val itemId=material.id

        // Routing compares the enum constant's name as a string, so renaming a source constant
        // silently sends it to the else branch.
        when (material.source.name) {
           "HOME_RECOMMENDED_PROMPT" -> {
               applyScenePrompt(promptText ?: "")
               return
           }

            "AGENT_PRESET" -> {
              // A non-SOP agent preset is sent as a text command and returns before the version
              // bump and quota check below.
              if(material.type != MaterialItemType.SOP) {// 非 SOP 素材按文本指令发送
                  sendCommand(promptText ?: "", sTitle, itemId, itemId)
                  return
              }
            }

            else -> Unit
         }

        bumpVersion()
        val currentState = uiState.value
        if (currentState !is CanvasState.Ready) return
        if (!checkGenerationQuota()) {// 执行任务前校验权益
            return
        }

        when (material.source.name) {
            "HOME_PRESET", "AGENT_PRESET" -> {
                // Only preset sources set presetContext; other sources leave it as it was.
                presetContext = PresetApplyContext(
                    presetId = material.presetId,
                    itemId = itemId,
                    uiTitle = sTitle
                )
            }
            else -> Unit
        }

        activeConversationIds.clear()

        when (material.source.name) {
            "HOME_RECOMMENDED_PROMPT" -> Unit
            "AGENT_PRESET", "HOME_PRESET" -> {
                if (material.type == MaterialItemType.SOP) {
                    SolraTroTracker.trackSop(this, material, null)
                }
            }
            "AGENT_BUBBLE", "HOME_BUBBLE" -> {
                // 仅在已有项目 id 时上报点击
                val currentProjectId = projectId
                if (currentProjectId != null) {
                    AnalyticsUtil.trackEvent(
                        "picchi_callword_click",
                        mapOf(
                            "position_id" to itemId,
                            "text" to sTitle,
                            "project_id" to currentProjectId
                        )
                    )
                }
            }
            else -> SolraTroTracker.trackSop(this, material, categoryId)
        }

        // 转换会话id
        val conversationIds = SolraTroTracker.collectConversationIds(currentState.canvasUIState)
        val faceCountParams = SolraTroTracker.buildTrackParams(this, conversationIds)
        val isProgressRunning = currentState.canvasUIState.projectState is AnalysisState.Running
        // Only this one item id is forwarded as builtInTitle for prompt sends; all others send
        // null.
        val singleSelectedImageItemId = if (itemId == "bubble_00001") itemId else null
        val carouselId = itemId.takeIf { material.source.name == "HOME_RECOMMENDED_PROMPT" && it.isNotBlank() }
        val isBubbleSource = when (material.source.name) {
            "AGENT_BUBBLE", "HOME_BUBBLE" -> true
            else -> false
        }
        // Only bubble sources with a non-blank id count as button text.
        val isButtonText = isBubbleSource && itemId.isNotBlank()

        when (material.type) {

            MaterialItemType.SOP -> {
                SolraTroTracker.trackSend(
                    editorViewModel = this,
                    conversationIds = conversationIds,
                    instruction = "",
                    instructionType = InstructionTypeV2.PRESET.value,
                    builtInPromptResId = material.builtInPromptId(),
                    builtInTitle = null,
                    isProgressRunning = isProgressRunning,
                    textLanguageCode = traceId,
                    isButtonText = isButtonText,
                    presetName = categoryId,
                    presetId = carouselId,
                    trackParams = faceCountParams
                )

            }

            MaterialItemType.PROMPT  ,MaterialItemType.UNKNOWN-> {
                SolraTroTracker.trackSend(
                    editorViewModel = this,
                    conversationIds = conversationIds,
                    instruction = promptText ?: "",
                    instructionType = InstructionTypeV2.FREE.value,
                    builtInTitle = singleSelectedImageItemId,
                    isProgressRunning = isProgressRunning,
                    textLanguageCode = traceId,
                    isButtonText = isButtonText,
                    presetName = categoryId,
                    presetId = carouselId,
                    trackParams = faceCountParams
                )
            }
        }

        // Unlike the other apply paths, no dispatcher is given, so this starts on viewModelScope's
        // main dispatcher.
        viewModelScope.launch {
            imageEditExecute.applyV2Material(material, (currentState as CanvasState.Ready).canvasUIState, traceId, categoryId, carouselId, faceCountParams)
        }
    }

    /* ---------- 销毁 ---------- */
    override fun onCleared() {
        super.onCleared()
        // Reset runs after super.onCleared, by which point viewModelScope has been cancelled.
        reset()
    }

}
