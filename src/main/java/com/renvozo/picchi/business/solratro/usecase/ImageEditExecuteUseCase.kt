/*
 * Turns a user's chosen edit into an edit request on the current project and reports the outcome
 * as an image-edit event. The edit can be a free-text prompt, a creator DNA, a Lora, a makeup look
 * or a V2 material. Each apply method first checks preconditions where it has any: network,
 * balance or trial count. It then builds the conversation id list and an extra-params map and
 * calls either the project manager's executeEdit or the prompt use case. Results that carry visual
 * requirements pass through shouldStopOnError first. Everything else reaches handleResult, which
 * emits one error code per call for the project.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.action.CreatorDnaApplyParam
import agent.display.ConversationViewState
import agent.display.ResourceLookup
import agent.display.V2MaterialDisplay
import app.basecompose.BaseComposeHolder
import app.editmessage.CreatorDNAEditInputParam
import app.editmessage.CreatorDnaFaceInputParam
import app.editmessage.LoraEditInputParam
import app.editmessage.MakeupEditInputParam
import app.editmessage.PresetEditInput
import app.editmessage.VisualPart
import app.editmessage.VisualRequirementGroup
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.businessv2.main.project.StartEditResult
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import toast.ToastUtil
import java.util.UUID

/**
 * Stateless between calls apart from the injected use cases. Each public method is a suspend entry
 * point that finishes by emitting through eventManagerUseCase or by returning early.
 */
class ImageEditExecuteUseCase(
    private val eventManagerUseCase: AgentEventManagerUseCase,
    private val balanceCheckUseCase: BalanceCheckUseCase,
): BaseComposeHolder() {

    /**
     * Created here rather than injected. Every prompt-type request, from executePrompt and from
     * applyV2Material, goes through this one instance.
     */
    private val resultCache = PromptExecuteUseCase()

    /** 物料类等发起操作：执行结果错误时的统一分发入口。*/
    suspend fun handleResult(
        result: OperationResult<*>,
        projectId: String,
    ) {
        // An ErrorResult is forwarded as is. A SuccessResult2 must carry a StartEditResult,
        // because the cast throws for any other data. Any other OperationResult subtype emits
        // nothing, since this `when` is a statement.
        when (result) {
            is OperationResult.ErrorResult<*> -> {
                // 执行失败
                eventManagerUseCase.emitImageEditError(result.errorCode, projectId)
            }

            is OperationResult.SuccessResult2<*> -> {
                // 执行返回, 可能只有部分失败
                //按优先级挑选错误码
                val firstError = (result.data as StartEditResult).failedConversations.values.let { failedConversations ->
                    //试用 Lora 余额不足优先级最高
                    failedConversations.find { it == ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE }
                        //批量加料余额不足优先级次高
                        ?: failedConversations.find { it == ErrorCode.BATCH_INSUFFICIENT_BALANCE }
                        //余额不足优先
                        ?: failedConversations.find { it == ErrorCode.INSUFFICIENT_FREE_BALANCE || it == ErrorCode.INSUFFICIENT_BALANCE }
                        //图片上传失败优先
                        ?: failedConversations.find { it == ErrorCode.UPLOAD_FILE_ERROR }
                        //再找第一个不成功的
                        ?: failedConversations.find { it != ErrorCode.SUCCESS }
                        //都不符合, 就取第一个错误信息
                        ?: failedConversations.firstOrNull()
                }
                // The chain picks the first match by priority, not by position. For example,
                // failures [UPLOAD_FILE_ERROR, INSUFFICIENT_BALANCE] yield INSUFFICIENT_BALANCE.
                // An empty failure map leaves firstError null, so SUCCESS is emitted, which means
                // a fully successful run still goes through emitImageEditError.
                eventManagerUseCase.emitImageEditError(firstError ?: ErrorCode.SUCCESS, projectId)
            }
        }
    }

    /**
     * Entry point for free-text prompts. The caller's messageId becomes the invokeId, and there is
     * no bubble or category.
     */
    suspend fun executePrompt(
        promptText: String,
        viewState: ConversationViewState,
        traceId: String?,
        messageId: String?,
        uiTitle: String?,
        carouselId: String?,
        extraParams: Map<String, String>,
    ) {
        // No network, balance or visual-requirement check happens on this path. The result goes
        // straight to handleResult.
        val result = resultCache.executePrompt(
            prompt = promptText,
            viewState = viewState,
            bubbleId = null,
            traceId = traceId,
            invokeId = messageId,
            uiTitle = uiTitle,
            categoryId = null,
            carouselId = carouselId,
            extraParams = extraParams
        )
        handleResult(result, viewState.currentProjectId)
    }

    /**
     * 视觉检测类错误时是否中止后续的错误分发
     */
    private fun OperationResult<*>.shouldStopOnError(
        requirements: List<VisualPart>,
        isMulti: Boolean
    ): Boolean {
        // Only an ErrorResult can stop dispatch, and only when the material declared at least one
        // visual part. Success results and errors without requirements always return false, so
        // handleResult runs.
        if (requirements.isNotEmpty() && this is OperationResult.ErrorResult<*>) {
            // A case-sensitive substring match on the error message. This case stops silently,
            // with no toast and no event.
            if (message.contains("Visual detection failed")) {
                return true
            }
            // Also stops dispatch, but shows a toast naming the required parts, except in the
            // multi-image grid where isMulti is true.
            if (message.contains("visual requirements")) {
                if (!isMulti) {
                    //非多图宫格时 toast 提示
                    ToastUtil.show(PartsLabelResolver.getPartsLabel(requirements, false))
                }
                return true
            }
            return false
        }
        return false
    }

    /**
     * Checks run in order: network, then the trial-count limit, then the empty id, then
     * executeEdit. Each failed check returns before any edit request is sent.
     */
    suspend fun applyCreatorDNA(
        creatorDna: CreatorDnaApplyParam,
        viewState: ConversationViewState,
        conversationIds: List<String>,
        faces: List<CreatorDnaFaceInputParam>,
        traceId: String?,
        extraParams: Map<String, String>,
    ) {
        // Offline returns immediately with a toast and emits no error event.
        if (!NetworkMonitor.isConnected()) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_business_error_network_not_found))
            return
        }
        // abCode is only compared with the environment-specific id below. dnaId is trimmed, so an
        // all-whitespace id counts as empty later on.
        val abCode = creatorDna.abCode
        val dnaId = creatorDna.id.trim()
        // 预埋 AB : 美人皮肤 ID
        val beautyDnaId = when (DebugEnvConfig.env) {
            // The `when` over Env has no else branch, so every Env value must map to an id here.
            Env.TEST -> 22294
            Env.STAGING, Env.PRODUCTION -> 32764
        }
        // A null or non-numeric abCode gives false, so the trial limit can apply.
        val isBeautyDna = abCode?.toIntOrNull() == beautyDnaId
        var errorCode: ErrorCode? = null

        // The trial limit applies only to non-VIP users on a DNA other than the one above. A null
        // trial count means no limit. For example, trialCount 2 with 3 conversation ids gives
        // NON_VIP_TRIAL_IMAGE_COUNT_LIMIT.
        if (!isBeautyDna && !SubscriptionRepo.isVipEffective()) {
            //非会员, 免费数量有限制
            ResourceLookup.getTrialCount(creatorDna.type, dnaId)?.let { trialCount ->
                if (trialCount < conversationIds.size) {
                    errorCode = ErrorCode.NON_VIP_TRIAL_IMAGE_COUNT_LIMIT
                }
            }
        }
        // When the limit is hit, the error is emitted and the method returns before executeEdit.
        errorCode?.let {
            eventManagerUseCase.emitImageEditError(it, viewState.currentProjectId)
            return
        }

        // 1. 获取项目 ID
        val projectId = viewState.currentProjectId

        // 2. 执行美人 DNA 编辑
        val result: OperationResult<*> = if (dnaId.isEmpty()) {
            // No request is sent. The local ErrorResult still goes through shouldStopOnError and
            // handleResult below, and its message matches neither visual phrase.
            SafeLogger.warn("CreatorDNAExecuteUseCase", "applyCreatorDNA: empty resourceId")
            OperationResult.ErrorResult<Nothing>("empty resourceId")
        } else {
            // 3. 调用编辑接口，传递选中的美人信息和扩展参数
            val uiTitle = creatorDna.uiTitle
            val invokeId = creatorDna.invokeId
            val extraParam = mutableMapOf<String, String>()

            // With one image, an empty or null traceId is simply left out. With several images, a
            // lowercase random UUID is generated so the multi-image request always carries a
            // trace_id.
            if (conversationIds.size <= 1) {
                //单图时, 使用传递过来的 id 或不传递
                if (!traceId.isNullOrEmpty()) extraParam["trace_id"] = traceId
            } else {
                //多图情况下, 传递为空时自己生成一个
                var calcTraceId = traceId
                if ((calcTraceId == null) || calcTraceId.isEmpty()) {
                    calcTraceId = UUID.randomUUID().toString().lowercase()
                }
                extraParam["trace_id"] = calcTraceId
            }
            // Blank-but-not-empty titles are kept here, unlike applyMakeup, which trims first.
            if (!uiTitle.isNullOrEmpty()) extraParam["ui_title"] = uiTitle
            if (!invokeId.isNullOrEmpty()) extraParam["invoke_id"] = invokeId
            // Caller-supplied extraParams are added last, so they overwrite trace_id, ui_title or
            // invoke_id set above.
            extraParam.putAll(extraParams)

            // extraParams is passed as null rather than an empty map when no keys were collected.
            Picchi.mainCase.projectManager.executeEdit(
                projectId = projectId,
                inputParam = CreatorDNAEditInputParam(
                    projectId = projectId,
                    extraParams = extraParam.takeIf { it.isNotEmpty() },      // extraParams
                    conversationIds = conversationIds.toMutableList(),        // 存量对话id(多图场景下的图片下标对应的id）
                    isForceReplaceCurMessage = false,                // 是否强制替换当前指令
                    resourceId = dnaId,                 // 美人DnaId（皮肤ID）
                    type = creatorDna.type,
                    hasDeferredDebt = creatorDna.hasDeferredDebt,           // 美人是否有欠费
                    abCode = creatorDna.abCode,
                    faceParams = faces.toMutableList(),                   // 多脸场景实例
                    visualRequirementGroups = creatorDna.visualRequirementGroups.toMutableList(),
                ),
            )
        }
        // Requirement parts from all groups are flattened into one list. An empty list makes
        // shouldStopOnError return false.
        val requires = creatorDna.visualRequirementGroups.flatMap { it.requires.parts }
        // Only the grid view counts as multi, which suppresses the requirement toast.
        if (result.shouldStopOnError(requires, viewState is ConversationViewState.MultiImageGrid)) {
            return
        }
        handleResult(result, projectId)
    }

    /**
     * Checks network, then balance, then builds one edit over the conversations visible in the
     * current view state. There is no visual-requirement step.
     */
    suspend fun applyLora(
        loraId: Long,
        viewState: ConversationViewState,
        traceId: String?,
        extraParams: Map<String, String>,
    ) {
        // Offline returns with a toast, before the balance check runs.
        if (!NetworkMonitor.isConnected()) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_business_error_network_not_found))
            return
        }
        // skipIfTrialLora = true is passed so the balance check may let trial Lora through. A
        // non-null code means the request is refused.
        val errorCode = balanceCheckUseCase.checkBalance(viewState, skipIfTrialLora = true)

        // 1. 获取项目 ID (先获取，用于传递给 emitImageEditError)
        val projectId = viewState.currentProjectId
        // The balance error is emitted for the current project and no edit request is sent.
        if (errorCode != null) {
            eventManagerUseCase.emitImageEditError(errorCode, projectId)
            return
        }

        // 2. 获取会话 ID 列表
        val conversationIds: List<String> = when (viewState) {
            is ConversationViewState.SingleImage -> listOf(viewState.currentConversationId)
            is ConversationViewState.MultiImageSingleView -> {
                // In single-view multi-image mode, only the image at the selected index is edited.
                val index = viewState.selectedIndex
                listOf(viewState.conversations[index].id)
            }
            is ConversationViewState.MultiImageGrid -> {
                // In grid mode, every conversation in the grid is edited in one request.
                viewState.conversations.map { it.id }
            }
        }

        // 3. 调用编辑接口，传递 Lora 信息和扩展参数
        val mutableExtraParams = mutableMapOf<String, String>()
        // Unlike applyCreatorDNA, an empty traceId is still added. Only null is skipped.
        if (traceId != null) mutableExtraParams["trace_id"] = traceId
        // Caller extraParams override trace_id when they contain it.
        mutableExtraParams.putAll(extraParams)

        val result = Picchi.mainCase.projectManager.executeEdit(
            projectId = projectId,
            inputParam = LoraEditInputParam(
                projectId = projectId,
                extraParams = mutableExtraParams,      // extraParams
                conversationIds = conversationIds,        // 存量对话id(多图场景下的图片下标对应的id）
                isForceReplaceCurMessage = false,                // 是否强制替换当前指令
                loraId = loraId,
            ),
        )
        // There are no visual requirements for Lora, so every result goes straight to
        // handleResult.
        handleResult(result, projectId)
    }

    /**
     * Does no network or balance check. The caller supplies the conversation ids and faces instead
     * of them being derived from viewState.
     */
    suspend fun applyMakeup(
        lookId: String,
        uiTitle: String,
        projectTitle: String,
        visualRequirementGroups: List<VisualRequirementGroup>,
        viewState: ConversationViewState,
        conversationIds: List<String>,
        faces: List<CreatorDnaFaceInputParam>,
        traceId: String?,
        extraParams: Map<String, String>,
    ) {
        // The project id is read once and used both for the request and for error dispatch.
        val projectId = viewState.currentProjectId
        val extraParamMap = mutableMapOf<String, String>()
        // A blank traceId, including one made only of spaces, is left out.
        if (!traceId.isNullOrBlank()) extraParamMap["trace_id"] = traceId
        // Titles are trimmed before the emptiness check, so whitespace-only titles are dropped.
        uiTitle.trim().takeIf { it.isNotEmpty() }?.let { extraParamMap["ui_title"] = it }
        projectTitle.trim().takeIf { it.isNotEmpty() }?.let { extraParamMap["project_title"] = it }
        // Caller extraParams are merged last and win on key clashes.
        extraParamMap.putAll(extraParams)
        val result = Picchi.mainCase.projectManager.executeEdit(
            projectId = projectId,
            inputParam = MakeupEditInputParam(
                projectId = projectId,
                extraParams = extraParamMap,
                conversationIds = conversationIds,
                lookId = lookId,
                faceParams = faces,
                visualRequirementGroups = visualRequirementGroups,
            ),
        )
        // Parts are flattened from the requirement groups passed in, the same ones sent with the
        // request.
        val requires = visualRequirementGroups.flatMap { it.requires.parts }
        if (result.shouldStopOnError(requires, viewState is ConversationViewState.MultiImageGrid)) {
            return
        }
        handleResult(result, projectId)
    }

    /**
     * First rejects sources this method does not serve. It then routes by bubble id and material
     * type, either to the prompt use case or to a preset edit. Every branch produces an
     * OperationResult that shares the tail below.
     */
    suspend fun applyV2Material(
        material: V2MaterialDisplay,
        viewState: ConversationViewState,
        traceId: String?,
        categoryId: String?,
        carouselId: String?,
        extraParams: Map<String, String>,
    ) {
        // Guard cases come first. SCENE_PROMPT is always rejected, and HOME_RECOMMENDED_PROMPT is
        // accepted only with type SOP.
        val result: OperationResult<*> = when {
            // SCENE_PROMPT 不应经过此方法，兜底报错
            material.source == V2MaterialSource.SCENE_PROMPT ->
                OperationResult.ErrorResult<Nothing>("Invalid source for V2 execute: ${material.source}")
            // HOME_RECOMMENDED_PROMPT 仅处理 SOP 类型
            material.source == V2MaterialSource.HOME_RECOMMENDED_PROMPT &&
                material.type != MaterialItemType.SOP ->
                OperationResult.ErrorResult<Nothing>(
                    "Invalid source for V2 execute: ${material.source} type=${material.type}"
                )
            else -> {
                // 仅气泡来源的物料带 bubbleId
                val bubbleId = when (material.source) {
                    // Only the two bubble sources set bubbleId. For all others it stays null, and
                    // no bubble_id key is added for the SOP path.
                    V2MaterialSource.AGENT_BUBBLE, V2MaterialSource.HOME_BUBBLE -> material.id
                    else -> null
                }
                //默认气泡使用物料提示词, 为空时使用默认提示词
                if (bubbleId == "bubble_00001") {
                    // For this one bubble id, the prompt path is used whatever the material type.
                    // A missing promptText falls back to a string resource.
                    val defaultPrompt = if (material.promptText.isNullOrEmpty()) {
                        PicchiApplication.appContext.getString(R.string.picchi_business_default_tip)
                    } else {
                        material.promptText
                    }
                    // Arguments are positional in executePrompt's order: prompt, viewState,
                    // bubbleId, traceId, invokeId (material.id), uiTitle (material.title),
                    // categoryId, carouselId, extraParams.
                    resultCache.executePrompt(defaultPrompt, viewState, bubbleId, traceId, material.id, material.title, categoryId, carouselId, extraParams)
                } else {
                    when (material.type) {
                        MaterialItemType.PROMPT -> {
                            // A PROMPT material without text is logged and turned into a local
                            // ErrorResult instead of sending an empty prompt.
                            val promptText = material.promptText
                            if (promptText.isNullOrEmpty()) {
                                SafeLogger.error(
                                    tag = "ImageEditExecuteUseCase",
                                    message = "applyV2Material: PROMPT 类型缺少 promptText, id=${material.id}",
                                )
                                OperationResult.ErrorResult<Nothing>(
                                    "PROMPT 类型物料缺少 promptText: ${material.id}",
                                )
                            } else {
                                resultCache.executePrompt(promptText, viewState, bubbleId, traceId, material.id, material.title, categoryId, carouselId, extraParams)
                            }

                        }

                        MaterialItemType.SOP -> {
                            // An SOP material needs a non-empty preset id from resolvePresetId.
                            // Otherwise it is logged and becomes an ErrorResult.
                            val preset = material.resolvePresetId()
                            if (preset.isEmpty()) {
                                SafeLogger.error(
                                    tag = "ImageEditExecuteUseCase",
                                    message = "applyV2Material: SOP 类型缺少 execution preset id",
                                )
                                OperationResult.ErrorResult<Nothing>("SOP 类型物料缺少 execution preset id")
                            } else {
                                val uiTitle = material.title
                                val visualRequirementGroups = material.visualRequirementGroups

                                val projectId = viewState.currentProjectId
                                // Uses the same view-state mapping as applyLora: one id for the
                                // selected image, or all ids in the grid.
                                val conversationIds: List<String> = when (viewState) {
                                    is ConversationViewState.SingleImage -> listOf(viewState.currentConversationId)
                                    is ConversationViewState.MultiImageSingleView -> {
                                        val index = viewState.selectedIndex
                                        listOf(viewState.conversations[index].id)
                                    }

                                    is ConversationViewState.MultiImageGrid -> viewState.conversations.map { it.id }
                                }
                                val mutableExtraParam = mutableMapOf<String, String>()
                                // trace_id is added whenever traceId is non-null, even when it is
                                // empty.
                                if (traceId != null) mutableExtraParam["trace_id"] = traceId
                                if (bubbleId != null) mutableExtraParam["bubble_id"] = bubbleId
                                if (!uiTitle.isNullOrEmpty()) mutableExtraParam["ui_title"] = uiTitle
                                // material.id is sent as invoke_id, matching how the prompt path
                                // passes it as invokeId.
                                if (!material.id.isNullOrEmpty()) mutableExtraParam["invoke_id"] = material.id
                                //物料的 categoryId 透传到 extraParams["category_id"]
                                categoryId?.takeIf { it.isNotBlank() }?.let { mutableExtraParam["category_id"] = it }
                                // Blank category and carousel ids are left out rather than sent as
                                // empty values.
                                carouselId?.takeIf { it.isNotBlank() }?.let { mutableExtraParam["carousel_id"] = it }
                                // Caller extraParams are merged last and override any key set
                                // above.
                                mutableExtraParam.putAll(extraParams)
                                Picchi.mainCase.projectManager.executeEdit(
                                    projectId = projectId,
                                    inputParam = PresetEditInput(
                                        projectId = projectId,
                                        extraParams = mutableExtraParam,      // extraParams
                                        conversationIds = conversationIds,        // 存量对话id(多图场景下的图片下标对应的id）
                                        isForceReplaceCurMessage = false,                // 是否强制替换当前指令
                                        presetId = preset,
                                        visualRequirementGroups = visualRequirementGroups
                                    )
                                )
                            }
                        }

                        // UNKNOWN materials are logged and reported as an error without any
                        // request.
                        MaterialItemType.UNKNOWN -> {
                            SafeLogger.error(
                                tag = "ImageEditExecuteUseCase",
                                message = "applyV2Material: 未知类型物料 id=${material.id}",
                            )
                            OperationResult.ErrorResult<Nothing>("未知类型物料: ${material.id}")
                        }
                    }
                }
            }
        }

        // Even the locally built error results pass through here. Their messages contain neither
        // visual phrase, so they continue to handleResult.
        val requires = material.visualRequirementGroups.flatMap { it.requires.parts }
        if (result.shouldStopOnError(requires, viewState is ConversationViewState.MultiImageGrid)) {
            //执行失败, 不继续
            return
        }
        // The project id is re-read from viewState because the SOP branch's projectId is scoped to
        // that branch.
        handleResult(result, viewState.currentProjectId)
    }
}
