package com.renvozo.picchi.business.solratro.viewmodel

import androidx.compose.runtime.snapshotFlow
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.viewModelScope
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitImageUtils
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.SolraTroStateUseCase
import com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase
import com.renvozo.picchi.business.solratro.usecase.CancelTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.CanvasButtonStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationSelectionHolder
import com.renvozo.picchi.business.solratro.usecase.ErrorStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ImageEditExecuteUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.PlaceholderUseCase
import com.renvozo.picchi.business.solratro.usecase.ReservedUseCase
import com.renvozo.picchi.business.solratro.usecase.ShimmerTriggerUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getGlobalActionId
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishImageSize
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem2
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import analytics.EventParams
import app.basecompose.BaseViewModel2
import app.editmessage.AgentEditMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import app.editmessage.ProjectV2
import compare.DisplayStateComparator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import toast.ToastUtil
import java.util.concurrent.ConcurrentHashMap

class SolraTroViewModel : BaseViewModel2() {

    private val saveCase = SessionTracker()
    var enterFrom: com.renvozo.picchi.business.main.model.AgentEnterFromType? = null
        private set

    // Usecase
    private val eventManager = AgentEventManagerUseCase(viewModelScope)
    private val agentUseCase = StatusMappings()
    private val agentUseCase2 = ReservedUseCase()
    private val imageEditExecute = ImageEditExecuteUseCase(viewModelScope)
    private val generateUseCase = NavButtonUseCase(application = PicchiApplication.getApp())
    private val conversationUseCase = CanvasButtonStateUseCase(viewModelScope)
    private val canvasUseCase = BottomContentStateUseCase()
    private val actionUseCase = SolraTroStateUseCase()
    private val canvasUseCase2 = ConversationDeleteUseCase(viewModelScope)
    private val resultUseCase = PlaceholderUseCase(generateUseCase)
    private val conversationUseCase2 = CancelTaskUseCase(viewModelScope)
    val cacheUseCase = ConversationSelectionHolder()
    private val portraitUseCase = EffectPanelState(PicchiApplication.getApp())
    private val portraitSession = PortraitDistinguishSession(
        workingImagePathResolver = { path, _ ->
            PortraitImageUtils.toLocalPath(path)
        },
        faceStateFactory = ::toPortraitDistinguishFaceState,
        aiFaceScanner = { request ->
            portraitFaceScanUseCase.scan(request)
        },
        fallbackFaceRectsProvider = { localImagePath ->
            FaceDetectUtils.runLocalFaceDetect(localImagePath)
        }
    )
    private var portraitItems: List<PortraitDistinguishFaceInput> = emptyList()

    // Runtime State
    private val uiState = MutableStateFlow<CanvasState>(CanvasState.Loading(null, null, null, null))
    val conversationStateSync = ShimmerTriggerUseCase()
    private val assetStateFlow = uiState.asStateFlow()
    /**
     * Cover key is the cover item's id, falling back to its path. It is null for any state that is
     * not Ready. Eager sharing starts collection immediately.
     */
    private val coverFlow = snapshotFlow {
        when (val cuiState = (assetStateFlow.value as? CanvasState.Ready)?.canvasUIState) {
            is ConversationViewState.SingleImage -> cuiState.projectState.coverItem?.id
                ?: cuiState.projectState.coverItem?.path
            is ConversationViewState.MultiImageGrid -> cuiState.projectState.coverItem?.id
                ?: cuiState.projectState.coverItem?.path
            is ConversationViewState.MultiImageSingleView -> cuiState.projectState.coverItem?.id
                ?: cuiState.projectState.coverItem?.path
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val loadingState = MutableStateFlow<LoadingState?>(null)
    private val dialogState = MutableStateFlow<DialogState?>(null)
    private val guideVisible = MutableStateFlow(false)
    private val errorFlow = MutableStateFlow<String?>(null)
    private var guideSuppressed = false
    private var hasPendingChanges = false
    private var projectId: String? = null

    private val historyExposureKeys = LinkedHashSet<String>()
    // 已上报 output_image_show 的任务 id
    private val activeConversationIds = ConcurrentHashMap.newKeySet<String>()
    private val loadingState2 = MutableStateFlow(false)
    val loraTipVisible = loadingState2.asStateFlow()
    private val itemsFlow = MutableStateFlow<List<String>>(emptyList())

    /**
     * Rebuilds the canvas from new project data. Then, in order: error flag, guide ids, output
     * analytics, shimmer, face sources, publish, pending guide, Lora tip and exposure analytics.
     * Everything before the publish step depends on uiState still holding the previous value.
     */
    private fun updateUiState(
        projectV2: ProjectV2,
        projectState: AnalysisState,
        conversations: List<ConversationDisplayState>,
        selectedIds: List<String>
    ) {
        // Updates for a project other than the current one, or arriving before projectId is set,
        // are dropped so stale emissions cannot overwrite the canvas.
        if (projectId == null || projectV2.id != projectId) return

        val currentUiState = uiState.value

        // With no selection or no conversations the canvas becomes Empty and face sources are
        // cleared. Nothing below runs, so errorFlow and all analytics keep their previous values.
        if (selectedIds.isEmpty() || conversations.isEmpty()) {
            portraitItems = emptyList()
            portraitSession.clearSources()
            uiState.update { CanvasState.Empty }
            return
        }

        // View transitions. SingleImage with 2 or more conversations becomes MultiImageGrid. Grid
        // or SingleView with exactly 1 becomes SingleImage. Loading or Empty picks SingleImage for
        // 1 and Grid otherwise. Every other case keeps its view type and swaps in the new data.
        val canvasUiStateRaw = when (currentUiState) {
            is CanvasState.Ready -> {
                when (val uiState = currentUiState.canvasUIState) {
                    is ConversationViewState.SingleImage -> {
                        if (conversations.size >= 2) {
                            ConversationViewState.MultiImageGrid(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                assetUiState = ProcessingState.InputSection,
                                navUiState = NavUiState(),
                                operationBtnUiState = ToolbarState.GlobalToolbarState(),
                                conversations = conversations
                            )
                        } else {
                            // A kept SingleImage takes its current id from selectedIds, while a
                            // fresh SingleImage takes it from the first conversation.
                            uiState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                currentConversationId = selectedIds.first(),
                                conversation = conversations.first()
                            )
                        }
                    }

                    is ConversationViewState.MultiImageGrid -> {
                        if (conversations.size == 1) {
                            ConversationViewState.SingleImage(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                assetUiState = ProcessingState.InputSection,
                                navUiState = NavUiState(),
                                operationBtnUiState = ToolbarState.GlobalToolbarState(),
                                currentConversationId = conversations.first().conversationId,
                                conversation = conversations.first()
                            )
                        } else {
                            uiState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                conversations = conversations
                            )
                        }
                    }

                    is ConversationViewState.MultiImageSingleView -> {
                        if (conversations.size == 1) {
                            ConversationViewState.SingleImage(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                assetUiState = ProcessingState.InputSection,
                                navUiState = NavUiState(),
                                operationBtnUiState = ToolbarState.GlobalToolbarState(),
                                currentConversationId = conversations.first().conversationId,
                                conversation = conversations.first()
                            )
                        } else {
                            // selectedIndex is carried over unchanged even if the list shrank. The
                            // lookup below uses getOrNull for that reason.
                            uiState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                conversations = conversations
                            )
                        }
                    }
                }
            }

            is CanvasState.Empty,
            is CanvasState.Loading -> {
                if (conversations.size == 1) {
                    ConversationViewState.SingleImage(
                        currentProjectId = projectV2.id,
                        projectState = projectState,
                        assetUiState = ProcessingState.InputSection,
                        navUiState = NavUiState(),
                        operationBtnUiState = ToolbarState.GlobalToolbarState(),
                        currentConversationId = conversations.first().conversationId,
                        conversation = conversations.first()
                    )
                } else {
                    ConversationViewState.MultiImageGrid(
                        currentProjectId = projectV2.id,
                        projectState = projectState,
                        assetUiState = ProcessingState.InputSection,
                        navUiState = NavUiState(),
                        operationBtnUiState = ToolbarState.GlobalToolbarState(),
                        conversations = conversations
                    )
                }
            }
        }

        // These three builders see the raw state, which still holds the toolbar, nav and bottom
        // values from before this call, or the defaults for a newly created view. Their results
        // replace those fields below.
        val operationBtnUiState = conversationUseCase.buildOperationBtnState(canvasUiStateRaw)
        val navButton = generateUseCase.buildNavButtonState(canvasUiStateRaw)
        val assetState = canvasUseCase.resolveBottomContentState(
            canvasUIState = canvasUiStateRaw
        )

        val canvasUiState =
            when (canvasUiStateRaw) {
                is ConversationViewState.SingleImage -> {
                    canvasUiStateRaw.copy(
                        operationBtnUiState = operationBtnUiState,
                        navUiState = navButton,
                        assetUiState = assetState
                    )
                }

                is ConversationViewState.MultiImageGrid -> {
                    canvasUiStateRaw.copy(
                        operationBtnUiState = operationBtnUiState,
                        navUiState = navButton,
                        assetUiState = assetState
                    )
                }

                is ConversationViewState.MultiImageSingleView -> {
                    canvasUiStateRaw.copy(
                        operationBtnUiState = operationBtnUiState,
                        navUiState = navButton,
                        assetUiState = assetState
                    )
                }
            }

        SafeLogger.debug(
            "SolraTroViewModel",
            "updateUIState: projectId=${projectId}, canvasType=${canvasUiState::class.java.simpleName}, " +
                    "projectState=${projectState::class.java.simpleName}, conversationCount=${conversations.size}"
        )

        // -------------------------方向错误UI处理 start----------------------
        // 挑选出当前选中的会话
        val currentConversation = when (canvasUiState) {
            is ConversationViewState.SingleImage -> canvasUiState.conversation
            is ConversationViewState.MultiImageSingleView -> {
                // If the list shrank below selectedIndex this yields null, which leaves errorFlow
                // unchanged or clears it below.
                canvasUiState.conversations.getOrNull(canvasUiState.selectedIndex)
            }

            else -> null
        }

        // Previous version of the selected conversation. It is null when the old state was not
        // Ready or held no matching id.
        val oldConversation = (currentUiState as? CanvasState.Ready)
            ?.canvasUIState?.conversations.orEmpty()
            .firstOrNull { it.conversationId == currentConversation?.conversationId }

        // 只有当首次进页面才判断
        val isProjectFistIn = when(enterFrom) {
            AgentEnterFromType.HOME_INTRO,
            AgentEnterFromType.HOME_MENU_CREATE,
            AgentEnterFromType.PROJECT_MENU_CREATE,
            AgentEnterFromType.HOME_CREATOR_DNA,
            AgentEnterFromType.SAVE_PAGE -> {
                true
            }
            else -> { false }
        }
        // True when the previous state was Loading or Empty.
        val isProjectFistIn2 = currentUiState !is CanvasState.Ready

        // The first-entry rule applies only when the entry is a creation-type entry, the previous
        // state was Loading or Empty, and the new view is SingleImage.
        val isActualFirstIn = isProjectFistIn && isProjectFistIn2 && canvasUiState is ConversationViewState.SingleImage
        // On first entry "same" means the current asset is still the initial one. Otherwise the
        // comparator must report the old and new conversation as identical.
        val isAssetSame = ((isActualFirstIn && currentConversation?.initialAsset?.id == currentConversation?.currentAsset?.id)
                || DisplayStateComparator.isSame(oldConversation, currentConversation))
        val currentAsset = currentConversation?.currentAsset
        val currentStatus = currentConversation?.displayStatus
        val shouldShowError = isAssetSame && currentAsset is MediaItem2.LiveMedia && currentStatus is GenerationState.LoadedState
        // 方向错位的id
        when {
            // The flag holds the asset id only for a loaded LiveMedia asset. It stays set while
            // the same asset remains loaded and is cleared once the asset changes or the status
            // leaves LoadedState.
            shouldShowError -> {
                errorFlow.value = currentAsset.id
            }

            // If neither branch matches, errorFlow keeps its previous value.
            currentConversation?.currentAsset?.id != errorFlow.value ||
                    currentConversation?.displayStatus !is GenerationState.LoadedState -> {
                errorFlow.value = null
            }
        }
        // -------------------------方向错误UI处理 end----------------------

        // ---------------------Lora引导条件检测 start------------------------
        val guideShown = SettingsRepo.prefs2.getBoolean(
            "has_shown_lora_native_edit_guide",
            false
        )
        // Once the guide has been shown the pending ids are dropped. Until then ids only
        // accumulate, for conversations that existed before and compare unchanged.
        if (guideShown) {
            cacheUseCase.ids.clear()
        } else {
            val oldByCid = if (currentUiState is CanvasState.Ready) {
                currentUiState.canvasUIState.conversations.associateBy { it.conversationId }
            } else {
                emptyMap()
            }
            conversations.forEach { newConv ->
                val oldConv = oldByCid[newConv.conversationId] ?: return@forEach
                if (!DisplayStateComparator.isSame(oldConv, newConv)) return@forEach

                cacheUseCase.ids.add(newConv.conversationId)
            }
        }
        // ---------------------Lora引导条件检测 end------------------------

        // 埋点
        val oldConversations = if (currentUiState is CanvasState.Ready) {
            when (val oldState = currentUiState.canvasUIState) {
                is ConversationViewState.SingleImage -> listOf(oldState.conversation)
                is ConversationViewState.MultiImageGrid -> oldState.conversations
                is ConversationViewState.MultiImageSingleView -> oldState.conversations
            }
        } else null
        // Reports go out only when the previous state was Ready. A conversation missing from the
        // old list counts as "not loaded", so one that first appears already loaded is still
        // reported.
        conversations.forEach { current ->
            // 只有旧状态是 Ready 时才上报
            if (oldConversations == null) return@forEach
            val old = oldConversations?.find {
                it.conversationId == current.conversationId
            }
            val isOldLoaded = old?.displayStatus is GenerationState.LoadedState
            val isCurrentLoaded = current.displayStatus is GenerationState.LoadedState
            // 状态必须是：旧状态不是已加载 && 新状态是已加载
            if (!isOldLoaded && isCurrentLoaded) {
                val cid = current.conversationId

                // 提前获取项目和缓存
                val pid = projectId ?: return@forEach
                // Same list as the loop, so this is the conversation being reported.
                val loadedConv = conversations.find { it.conversationId == cid } ?: return@forEach
                val projCase = Picchi.mainCase.getProjectCase(pid) ?: return@forEach
                val cacheData = projCase.conversationCache
                val findMessage =
                    Picchi.mainCase.projectManager.findMessage(cid) ?: return@forEach
                val finalTaskId = findMessage.id
                // add() both checks and records the id, so each non-empty task id is reported once
                // per view model. An empty task id skips this check and is reported every time.
                if (finalTaskId.isNotEmpty() && !activeConversationIds.add(finalTaskId)) {
                    // 该任务已上报过
                } else {
                    val finalType = when {
                        // Batch versus single is decided by the size of the current list, not by
                        // relevantIds.
                        conversations.size > 1 -> "批量"
                        else -> "单张"
                    }

                    // 同一全局操作涉及的会话id
                    val globalId = getGlobalActionId(findMessage)
                    // Example: three conversations whose cached messages share one global action
                    // id give relevantIds of size 3 and image_num "3". The set removes duplicates
                    // and keeps first-seen order. Without a global id only the message's own
                    // conversation counts, giving "1".
                    val relevantIds: List<String> = if (!globalId.isNullOrEmpty()) {
                        val idSet = LinkedHashSet<String>()
                        projCase.conversationsState.value.forEach { conversation ->
                            val cache = cacheData.lookup(conversation.conversationId)
                            if (cache != null) {
                                // Iterates a snapshot so the cached message list can change
                                // meanwhile without affecting this scan.
                                val messages = cache.messageOperations.snapshot()
                                messages.forEach { msg ->
                                    if (getGlobalActionId(msg) == globalId) {
                                        idSet.add(msg.conversationId)
                                    }
                                }
                            }
                        }
                        idSet.toList()
                    } else {
                        listOf(findMessage.conversationId)
                    }

                    val finalImageNum = relevantIds.size.toString()

                    // 判断是否是预览图
                    val actionState =
                        this.assetStateFlow.value
                    // This reads assetStateFlow before the new state is published further down, so
                    // "is_single_preview" describes the previous canvas. It is "1" only if that
                    // canvas was MultiImageSingleView and the new list has more than one
                    // conversation.
                    val isOneImageGrid = when (actionState) {
                        is CanvasState.Ready -> {
                            when (val currentUiState = actionState.canvasUIState) {
                                is ConversationViewState.MultiImageSingleView -> {
                                    if (conversations.size > 1) {
                                        "1"
                                    } else {
                                        "0"
                                    }
                                }
                                else -> {
                                    "0"
                                }
                            }
                        }
                        else -> {
                            "0"
                        }
                    }

                    // Only conversations that just reached LoadedState reach this point.
                    val result = when (val status = loadedConv.displayStatus) {
                        is GenerationState.LoadedState -> "成功"
                        is GenerationState.NotCompliantState,
                        is GenerationState.CommonFailedState,
                        is GenerationState.SpecialFailedState -> "失败"

                        is GenerationState.GeneratingState -> "取消"
                    }

                    // 计算错误码
                    val errorCodeValue = when (val status = loadedConv.displayStatus) {
                        is GenerationState.CommonFailedState -> status.errorCode?.value?.toString()
                        is GenerationState.SpecialFailedState -> status.errorCode?.value?.toString()
                        is GenerationState.NotCompliantState -> ErrorCode.NOT_SAFE_IMAGE.value.toString()
                        else -> null
                    }
                    // Only conversations in the current list count. A relevant id from a
                    // conversation not shown here adds to image_num but never to
                    // success_image_num.
                    val successNum = conversations.filter { conv ->
                        conv.displayStatus is GenerationState.LoadedState
                                && relevantIds.contains(conv.conversationId)
                    }.size
                    val instructionType: String = when (findMessage) {
                        is AnalyticsMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        is AgentEditMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        is PresetEditMessage -> {
                            InstructionTypeV2.PRESET.value
                        }
                        is AldeDexMessage -> {
                            InstructionTypeV2.NATIVE.value
                        }
                        is LoraEditMessage -> {
                            InstructionTypeV2.AVATAR.value
                        }
                        is CreatorDNAEditMessage -> {
                            InstructionTypeV2.AVATAR.value
                        }
                        is MakeupEditMessage -> {
                            InstructionTypeV2.MAKEUP.value
                        }
                        is LayerFlowMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        else -> {
                            ""
                        }
                    }
                    // 记录预制指令的模版id
                    val materialId = (findMessage as? PresetEditMessage)?.input?.materialId
                    // 处理点击位置
                    val clickPosition =
                        if ((findMessage is AnalyticsMessage || findMessage is AgentEditMessage || findMessage is LayerFlowMessage)
                            && getBubbleId(findMessage) == "bubble_00001"
                        ) {
                            getBubbleId(findMessage)
                        } else {
                            null // 条件不符则置为null
                        }

                    // Non-Lora messages report an empty lora_id with both flags "0". Lora messages
                    // report "1" for is_lora and take is_open from useColor.
                    val (finalLoraId, isLora, isOpen) = (findMessage as? LoraEditMessage)?.let {
                        val loraId = it.input.loraId.toString()
                        val loraFlag = "1"
                        val openFlag = if (it.input.useColor) "1" else "0"
                        Triple(loraId, loraFlag, openFlag)
                    } ?: Triple("", "0", "0")

                    // A null enterFrom or null locationName both fall back to the default
                    // location.
                    val finalLocation = enterFrom?.locationName ?: "其他"

                    // "1" only when the cache has a current conversation and this message's source
                    // image key equals the latest cached message's result key. An empty task id is
                    // always "0".
                    val isFirstUpload = if (finalTaskId.isNotEmpty()) {
                        val baseMsg = cacheData.lookup(cid)?.let {
                            if (it.currentConversation != null) {
                                it.latestMessage
                            } else {
                                null
                            }
                        }
                        if (baseMsg != null) {
                            findMessage.input.sourceImage().key() == baseMsg.output.resultImage().key()
                        } else {
                            false
                        }
                    } else {
                        false
                    }

                    val params = mutableMapOf(
                        "project_id" to pid,
                        "type" to finalType,
                        "task_id" to finalTaskId,
                        "image_num" to finalImageNum,
                        "ins_type" to instructionType,
                        "is_single_preview" to isOneImageGrid,
                        "result" to result,
                        "success_image_num" to successNum.toString(),
                        "location" to finalLocation,
                        "lora_id" to finalLoraId,
                        "is_lora" to isLora,
                        "is_open" to isOpen,
                        "is_first_upload" to if (isFirstUpload) "1" else "0"
                    ).apply {
                        // Optional keys are added only when present, never as empty values.
                        materialId?.let { put("material_id", it) }
                        clickPosition?.let { put("position_id", it) }
                        errorCodeValue?.let { put("error", it) }
                    }
                    EventLogHelper.logEvent(
                        AnalyticsUtil, "output_image_show", "eventId",
                        "output_image_show", params
                    )
                }
            }
        }

        // 调用同步方法
        conversationStateSync.emitFocusedShimmer(currentUiState, conversations, canvasUiState)

        // 提取人脸坐标
        val imageNum = conversations.size
        // Face sources are rebuilt unless project analysis is running with more than one image.
        val hasFaceDetectInput =
            projectState !is AnalysisState.Running || imageNum <= 1
        if (hasFaceDetectInput) {
            val cachedFaceDetectByConversation = linkedMapOf<String, OutputFaceDetectionSnapshot>()
            val faceInputs = conversations.map { item ->
                val displayAsset = item.currentAsset
                val localPath = displayAsset.path
                val outputWidth = displayAsset.width
                val outputHeight = displayAsset.height
                var imageSize = PortraitDistinguishImageSize(outputWidth, outputHeight)
                // Stored sizes are swapped for EXIF orientations that exchange the axes. Example:
                // 4000x3000 with ROTATE_90 becomes 3000x4000. The swap is skipped when either size
                // is not positive or the path does not resolve locally.
                if (outputWidth > 0 && outputHeight > 0) {
                    val imagePath = PortraitImageUtils.toLocalPath(localPath)
                    if (imagePath != null) {
                        val exifOrientation = PortraitImageUtils.readExifOrientation(imagePath)
                        if (exifOrientation != null && (
                                exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                                    exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                                    exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                                    exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE
                                )
                        ) {
                            imageSize = PortraitDistinguishImageSize(outputHeight, outputWidth)
                        }
                    }
                }
                val currentFaceInput = PortraitDistinguishFaceInput(
                    conversationId = item.conversationId,
                    assetId = displayAsset.id,
                    localPath = displayAsset.path,
                    outputWidth = imageSize.width,
                    outputHeight = imageSize.height
                )
                val assetId = displayAsset.id
                val metadata = Picchi.mainCase.projectManager.findMessage(
                    item.conversationId
                )?.metadata
                // Cached face detection is reused only when it belongs to the asset now displayed.
                // Metadata left from an earlier asset is ignored.
                val outputFaceDetect = metadata?.takeIf { it.assetId == assetId }
                if (outputFaceDetect != null) {
                    cachedFaceDetectByConversation[currentFaceInput.cacheKey] = outputFaceDetect
                }
                currentFaceInput
            }
            portraitSession.reconcileSources(
                faceInputs,
                cachedFaceDetectByConversation
            )
        }

        // Publishing happens this late on purpose. Every check above compares against
        // currentUiState, the previous value. Moving this earlier would make old and new look
        // identical and suppress the error flag, guide ids and analytics transitions.
        uiState.updateAndGet { CanvasState.Ready(canvasUiState) }
        // The pending guide flag is consumed only once the bottom area is back to input and
        // analysis is idle. It is cleared even when the guide is suppressed, so a suppressed guide
        // is not shown later.
        if (hasPendingChanges) {
            val bottomUiState = canvasUiState.assetUiState
            if (bottomUiState is ProcessingState.InputSection && projectState is AnalysisState.Idle) {
                hasPendingChanges = false
                if (!guideSuppressed) {
                    guideVisible.value = true
                }
            }
        }

        // ---------------Lora状态提示检测----------------
        val updState = this.loadingState2
        // The Lora status tip is handled only when no conversation is generating.
        val hasGeneratingLora = conversations.any { it.displayStatus is GenerationState.GeneratingState }
        if (!hasGeneratingLora) {
            val hasStatusTip = conversations.any {
                val error = when (val st = it.displayStatus) {
                    is GenerationState.SpecialFailedState -> st.errorCode
                    is GenerationState.CommonFailedState -> st.errorCode
                    else -> null
                }
                error == ErrorCode.LORA_STATUS_TIP
            }
            if (hasStatusTip) {
                val loraItems = Picchi.mainCase.getLoraManager().repository.items.value

                // Emptiness is checked on this view model's own itemsFlow, not on the repository
                // list read above. Empty shows the tip flag. Otherwise the first model that is
                // training, uploading or done triggers one toast and one cancel, then the loop
                // stops.
                if (this.itemsFlow.value.isEmpty()) {
                    if (!updState.value) {
                        updState.value = true
                    }
                } else {
                    // 有训练中、上传中或已完成的模型时提示并取消生成
                    for (model in loraItems) {
                        when (model.status) {
                            is TrainState.Running,
                            is TrainState.Uploading,
                            is TrainState.Done -> {
                                ToastUtil.show(PicchiApplication.getApp().getString(R.string.app_scene_status_dialog))
                                cancelGeneration(null)
                                break
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // 重试按钮曝光埋点
        val navState = canvasUiState.operationBtnUiState
        // Unlike the undo and history exposures, this has no previous-state check, so it is logged
        // on every update that meets the conditions.
        if (navState.retryBtnState == ButtonState.Normal){
            if (canvasUiState is ConversationViewState.SingleImage) {
                val errorState = ErrorStateUseCase.buildErrorState(canvasUiState, canvasUiState.projectState)
                // In single view, retry exposure is logged only when no error state is built for
                // the canvas.
                if (errorState == null) {
                    SafeLogger.debug("AgentAnalyticsUtil", "单图模式 showRetry 1")
                    SolraTroTracker.trackRetry(
                        "1",
                        "0",
                        Picchi.analyticsReporter.getImageTypeForProject(canvasUiState.currentProjectId)
                    )
                }
            } else if(canvasUiState is ConversationViewState.MultiImageSingleView){
                val currentConversation = conversations.find { it.conversationId == canvasUiState.currentConversationId }
                val isLoaded = currentConversation?.displayStatus is GenerationState.LoadedState
                if (isLoaded) {
                    SafeLogger.debug("AgentAnalyticsUtil", "批量下的单图预览模式 showRetry 1")
                    val currentConversationIds = listOf(canvasUiState.currentConversationId)
                    val imageType = Picchi.analyticsReporter.resolveImageType(currentConversationIds)
                    SolraTroTracker.trackRetry(
                        "1",
                        "1",
                        imageType
                    )
                }
            } else if(canvasUiState is ConversationViewState.MultiImageGrid){
                val allIds = conversations.map { it.conversationId }
                if (allIds.isNotEmpty()){
                    val isRunning = conversations.any { it.displayStatus is GenerationState.GeneratingState }
                    if (isRunning){
                        SafeLogger.debug("AgentAnalyticsUtil", "多图模式 还有会话在生成中，跳过埋点")
                    } else {
                        val isLoaded = conversations.all { it.displayStatus is GenerationState.LoadedState }
                        // Grid state codes: "1,3" when every conversation failed with a common
                        // failure, "1" when all loaded, "1,2" for any other mix. All of this is
                        // skipped while any conversation is still generating.
                        val state = if (allIds.isNotEmpty() && conversations.all { it.displayStatus is GenerationState.CommonFailedState }){
                            "1,3"
                        } else if(isLoaded){
                            "1"
                        } else {
                            "1,2"
                        }
                        SafeLogger.debug("AgentAnalyticsUtil", "多图模式 showRetry $state")
                        SolraTroTracker.trackRetry(
                            state,
                            "0",
                            Picchi.analyticsReporter.getImageTypeForProject(canvasUiState.currentProjectId)
                        )
                    }
                } else {
                    SafeLogger.debug("AgentAnalyticsUtil", "多图模式 还有会话在生成中，跳过埋点")
                }
            }
        }
        // undo埋点
        val navState2 = canvasUiState.operationBtnUiState
        if (navState2 is ToolbarState.GlobalToolbarState && navState2.globalUndoBtnState == ButtonState.Normal){
            val oldGlobalState = (currentUiState as? CanvasState.Ready)?.canvasUIState?.operationBtnUiState

            // 状态守卫：只有当旧状态不存在，或者旧状态的按钮不是 Normal 时，才继续执行 if 块
            val isOldStateButtonNotNormal = when (oldGlobalState) {
                is ToolbarState.GlobalToolbarState -> oldGlobalState.globalUndoBtnState != ButtonState.Normal
                else -> true
            }

            // Logged only on the change to Normal. A previous state that was not Ready, or that
            // had a different toolbar type, also counts as a change.
            if (isOldStateButtonNotNormal) {
                val currentProjectId = projectId
                if (currentProjectId != null) {
                    AnalyticsUtil.trackEventWithParams(
                        "picchi_undo_exp", EventParams.build(
                            "project_id",
                            currentProjectId,
                            AnalyticsUtil,
                            "picchi_undo_exp",
                            "eventId"
                        )
                    )
                }
            }
        }

        // history埋点(每个项目id只上报一次)
        val navState3 = canvasUiState.operationBtnUiState
        if (navState3 is ToolbarState.SingleToolbarState && navState3.historyBtnState == ButtonState.Normal){
            val oldGlobalState = (currentUiState as? CanvasState.Ready)?.canvasUIState?.operationBtnUiState
            val isOldStateButtonNotNormal = when (oldGlobalState) {
                is ToolbarState.SingleToolbarState -> oldGlobalState.historyBtnState != ButtonState.Normal
                else -> true
            }
            if (isOldStateButtonNotNormal){
                val currentProjectId3 = projectId
                if (currentProjectId3 != null) {
                    // Besides the change-to-Normal check, the key limits this to once per project
                    // id for the life of the view model. The key is recorded before checking
                    // Ready.
                    if (!historyExposureKeys.contains("history_record_exp_$currentProjectId3")){
                        historyExposureKeys.add("history_record_exp_$currentProjectId3")
                        // By this point uiState already holds the new Ready state, so
                        // conversationCount describes the canvas built in this call, not the
                        // previous one.
                        val canvasUiState = assetStateFlow.value
                        if (canvasUiState is CanvasState.Ready) {
                            val cuiState = canvasUiState.canvasUIState
                            val type = if (cuiState.conversationCount > 1) {
                                "批量"
                            } else {
                                "单张"
                            }
                            EventLogHelper.logEvent(
                                AnalyticsUtil, "picchi_history_record_exp", "eventId",
                                "picchi_history_record_exp",
                                mapOf(
                                    "project_id" to currentProjectId3,
                                    "type" to type
                                )
                            )
                        }
                    }
                }
            }
        }
    }

}
