/*
 * Handles the outcome of one image-edit run for SolraTroViewModel, called as observer(result). It
 * first clears the in-progress message id, moving it to errorState on failure. It then maps the
 * error code to a toast or to a popup event sent through the view model's eventManager, and
 * finally calls clearPendingState on the model. For balance, rate-limit and trial-limit codes,
 * popup fields such as material id, touch type and material name come from whichever pending
 * preset, agent or makeup context was set when the result arrived. Codes not listed show nothing.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.ConversationViewState
import agent.display.CanvasState
import agent.display.MaterialLookup
import agent.display.MaterialTrialLimitInfo
import agent.display.PopupState
import agent.display.ResourceLookup
import app.editmessage.AgentEditMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.businessv2.ext.getInvokeId
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.SafeLogger
import weldarex.MakeupLookResolver
import toast.ToastUtil
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ImageEditResultObserver(private val model: SolraTroViewModel) {
    suspend operator fun invoke(result: AgentEventManagerUseCase.ImageEditResult) {
        val errorCode = result.code
        val projectId = result.projectId
        val eventManager = model.eventManager
        SafeLogger.debug("SolraTroViewModel", "handleImageEditExecuteResult: $errorCode")

        // 保存待处理状态的引用
        val agentInfo = model.agentInfo
        // The pending contexts are read into locals on entry, before any branch runs. Every branch
        // uses these locals, and clearPendingState runs only after the when block, so the popups
        // still see the values.
        val pendingMakeup = model.makeupApplyParam
        // 若本次结果属于预设应用链路，补充预设数据。
        val pendingAgentPreset = model.presetApplyContext
        
        // 重置进行中的消息状态
        if (errorCode == ErrorCode.SUCCESS) {
            // 成功后清理进行中的状态
            model.currentMessageId = null
        } else {
            // 失败后也清理进行中的状态
            model.currentMessageId?.let { 
                // On failure, the in-progress id moves to errorState. If no message was in
                // progress, errorState keeps its previous value.
                model.errorState.value = it
                model.currentMessageId = null 
            }
        }

        // 处理不同错误码
        when (errorCode) {
            ErrorCode.SUCCESS -> {
                // 成功：无需额外处理
            }

            ErrorCode.UPLOAD_FILE_ERROR -> {
                // 图片上传失败 - 显示具体的文件上传错误
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_upload_file_error))
            }

            ErrorCode.NETWORK_ERROR -> {
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_https_network_fail_tips))
            }

            ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED -> {
                // 游客免费生图次数用尽
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_ai_guest_free_generation_exhausted))
            }

            // These seven codes share one generic toast; no popup is sent and no pending context
            // is used.
            ErrorCode.UNDEFINED,
            ErrorCode.PARAMS_ERROR,
            ErrorCode.SYSTEM_ERROR,
            ErrorCode.UNAUTHORIZED,
            ErrorCode.DEBUGFAILED,
            ErrorCode.PROJECT_NOT_READY,
            ErrorCode.PROJECT_HAS_UNFINISHED_TASK, -> {
                // 一般性错误：Toast提示
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_network_error))
            }

            // The three balance codes share one popup; only BATCH_INSUFFICIENT_BALANCE sets
            // isBatch.
            ErrorCode.INSUFFICIENT_BALANCE,
            ErrorCode.INSUFFICIENT_FREE_BALANCE,
            ErrorCode.BATCH_INSUFFICIENT_BALANCE, -> {
                // 图片项目余额不足：根据来源提供目标
                Picchi.analyticsHolder.apply {
                    // imageType comes from the result's own projectId, while the message lookup
                    // below uses the view model's current projectId.
                    val imageType = AnalyticsReporter.getImageTypeForProject(projectId)
                    val isBatch = errorCode == ErrorCode.BATCH_INSUFFICIENT_BALANCE
                    // 根据来源确定目标信息：预设/妆容/修图
                    val materialId = pendingAgentPreset?.presetId ?: when {
                        pendingMakeup != null -> {
                            pendingMakeup.lookId
                        }

                        else -> {
                            // 修图流程：从当前消息中提取素材 ID
                            val currentProjectId = model.projectId
                            // With no current project the message is null, and so is materialId. A
                            // canvas state that is not Ready casts to null and takes the
                            // primary-asset branch, the same as the grid view.
                            val message = if (currentProjectId != null) {
                                when (
                                    val state = (model.canvasState.value as? CanvasState.Ready)
                                        ?.canvasUIState
                                ) {
                                    is ConversationViewState.SingleImage -> {
                                        // Both single-view states resolve the message from the
                                        // conversation currently shown.
                                        Picchi.mainCase.projectManager.findCurrentMessage(
                                            state.currentConversationId
                                        )
                                    }

                                    is ConversationViewState.MultiImageSingleView -> {
                                        Picchi.mainCase.projectManager.findCurrentMessage(
                                            state.currentConversationId
                                        )
                                    }

                                    is ConversationViewState.MultiImageGrid,
                                    null,
                                    -> {
                                        // If no project case exists for the id, the ?. chain
                                        // yields null and materialId ends up null.
                                        Picchi.mainCase.getProjectCase(currentProjectId)
                                            ?.findPrimaryAsset()
                                    }
                                }
                            } else {
                                null
                            }
                            // This when is used as a value with no else, so the compiler requires
                            // a branch for every message subtype; a new subtype must be added
                            // here. Initial, agent, analytics and auto-enhance messages carry no
                            // material id.
                            when (message) {
                                null -> null
                                is InitialMessage -> null
                                is AgentEditMessage -> null
                                is AnalyticsMessage -> null
                                is AutoEnhanceMessage -> null
                                is PresetEditMessage -> message.input.presetId
                                is AldeDexMessage -> message.getInvokeId()
                                is LoraEditMessage -> message.input.loraId.toString()
                                is LayerFlowMessage -> message.getInvokeId()
                                is CreatorDNAEditMessage -> message.input.resourceId
                                is MakeupEditMessage -> message.input.lookId
                            }
                        }
                    }
                    // 9 when a makeup apply is pending, and 1 in every other case, including a
                    // pending preset or the edit-message path.
                    val touchType = when {
                        pendingMakeup != null -> 9

                        else -> 1
                    }
                    // True only for the preset and makeup paths; an id taken from the current
                    // message is reported as non-commercial.
                    val isCommercialMaterial = pendingAgentPreset != null || pendingMakeup != null
                    eventManager.emitTipEventAsync(
                        PopupState.InsufficientFundAlert(
                            imageType = imageType,
                            materialId = materialId,
                            touchType = touchType,
                            isBatch = isBatch,
                            isCommercialMaterial = isCommercialMaterial,
                        )
                    )
                }
            }

            // Here the id always comes from agentInfo and is null when no agent is pending.
            // touchType is fixed at 6 and the material is always commercial; only the batch code
            // sets isBatch.
            ErrorCode.CREATOR_DNA_INSUFFICIENT_BALANCE,
            ErrorCode.CREATOR_DNA_INSUFFICIENT_FREE_BALANCE,
            ErrorCode.CREATOR_DNA_BATCH_INSUFFICIENT_BALANCE, -> {
                // 专属风格 (LoRA) 余额不足
                val dnaId = agentInfo?.id
                Picchi.analyticsHolder.apply {
                    val imageType = AnalyticsReporter.getImageTypeForProject(projectId)
                    val isBatch = errorCode == ErrorCode.CREATOR_DNA_BATCH_INSUFFICIENT_BALANCE

                    eventManager.emitTipEventAsync(
                        PopupState.InsufficientFundAlert(
                            imageType = imageType,
                            materialId = dnaId,
                            touchType = 6,
                            isBatch = isBatch,
                            isCommercialMaterial = true
                        )
                    )
                }
            }

            ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE -> {
                // 试用LoRA额度用尽：显示弹框
                model.viewModelScope.launch {
                    VipManager.statusRefresher.refresh { }
                }
                // Emitted right after the refresh is launched, without waiting for it to complete.
                eventManager.emitTipEventAsync(PopupState.TrialLoraUpgradeSheet)
            }

            ErrorCode.RISK_LIMITED_MEMBERSHIP -> {
                // 有限制会员：满足条件时显示弹框
                if (SubscriptionRepo.isVipRestricted()) {
                    // Only reached when isVipRestricted() is true; otherwise this code produces no
                    // popup or toast.
                    eventManager.emitTipEventAsync(
                        PopupState.RiskLimitedMember
                    )
                }
            }

            ErrorCode.NON_MEMBER_24H_RATE_LIMIT_EXCEEDED -> {
                // 非会员24小时内请求超限
                // 先刷新一次会员状态
                SolraTroViewModel.refreshVipOnNonMemberLimit()

                // Priority here is preset, then agent, then makeup. Example: an agentInfo with id
                // "d1" plus a pending makeup gives materialId "d1".
                val materialId = when {
                    pendingAgentPreset != null -> pendingAgentPreset.presetId
                    agentInfo != null -> agentInfo.id
                    pendingMakeup != null -> pendingMakeup.lookId
                    else -> null
                }
                // touchType follows the same priority order: 1 for a preset, 6 for an agent, 9 for
                // makeup, and 1 when nothing is pending.
                val touchType = when {
                    pendingAgentPreset != null -> 1
                    agentInfo != null -> 6
                    pendingMakeup != null -> 9
                    else -> 1
                }

                Picchi.analyticsHolder.apply {
                    val imageType = AnalyticsReporter.getImageTypeForProject(projectId)
                    eventManager.emitTipEventAsync(
                        PopupState.NonMember24hRateLimitExceeded(
                            imageType = imageType,
                            touchType = touchType,
                            materialId = materialId
                        )
                    )
                }
            }

            ErrorCode.NON_VIP_TRIAL_IMAGE_COUNT_LIMIT -> {
                // 素材非会员试用图片数量达到上限
                SolraTroViewModel.refreshVipOnNonMemberLimit()
                // True only when no agent, makeup or preset context is pending. In that case no
                // branch of the when below runs, so the defaults stand: no material id, type 1,
                // the default name and no count.
                val isTalkCreation = agentInfo == null &&
                    pendingMakeup == null &&
                    pendingAgentPreset == null
                var nonVipTrialMaterialId: String? = null
                var nonVipMaterialType: Int = 1
                var nonVipMaterialName: String = "修图素材"
                var nonVipTrialImageCount: Int? = null

                when {
                    pendingAgentPreset != null -> {
                        nonVipTrialMaterialId = pendingAgentPreset.presetId
                        nonVipMaterialType = 1
                        val preset = MaterialLookup.findById(nonVipTrialMaterialId)
                        // Name fallback: the trimmed pending title if non-empty, else the trimmed
                        // lookup title if non-empty, else the default. Example: a uiTitle of "  "
                        // trims to empty and is skipped, and a preset title of " Glow " becomes
                        // "Glow".
                        nonVipMaterialName = pendingAgentPreset.uiTitle
                            .trim()
                            .takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: preset?.title
                                ?.trim()
                                ?.takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: nonVipMaterialName
                        // Takes the first count that is non-null and at least 0, checking the
                        // pending context before the lookup. Example: (-1, 5) gives 5, and (null,
                        // -2) gives null.
                        nonVipTrialImageCount =
                            listOf(
                                pendingAgentPreset.nonMemberTrialImageCount,
                                preset?.nonMemberTrialImageCount
                            )
                                .firstNotNullOfOrNull { count -> count?.takeIf { nonVipTrialImageCount -> nonVipTrialImageCount >= 0 } }
                    }

                    agentInfo != null -> {
                        val materialType = agentInfo.type
                        // The type sent is fixed at 6; agentInfo.type is only passed to the
                        // ResourceLookup calls.
                        nonVipMaterialType = 6
                        val dnaId = agentInfo.id
                        nonVipTrialMaterialId = dnaId
                        nonVipMaterialName = agentInfo.uiTitle
                            ?.trim()
                            ?.takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: ResourceLookup.getResourceText(materialType, dnaId)
                                ?.trim()
                                ?.takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: nonVipMaterialName
                        // The same first-valid rule as the preset branch, with the agent's own
                        // count ahead of ResourceLookup's.
                        nonVipTrialImageCount =
                            listOf(
                                agentInfo.nonVipTrialImageCount,
                                ResourceLookup.getTrialCount(materialType, dnaId)
                            )
                                .firstNotNullOfOrNull { count -> count?.takeIf { nonVipTrialImageCount -> nonVipTrialImageCount >= 0 } }
                    }

                    pendingMakeup != null -> {
                        nonVipTrialMaterialId = pendingMakeup.lookId
                        nonVipMaterialType = 9
                        // The resolved look supplies the fallback name and count when the pending
                        // makeup lacks them.
                        val look = MakeupLookResolver.findLook(
                            lookId = pendingMakeup.lookId,
                            // An empty artistId is passed as null.
                            artistId = pendingMakeup.artistId.takeIf { artistId -> artistId.isNotEmpty() },
                        )
                        nonVipMaterialName = pendingMakeup.uiTitle
                            ?.trim()
                            ?.takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: look?.uiTitle
                                ?.trim()
                                ?.takeIf { nonVipMaterialName -> nonVipMaterialName.isNotEmpty() }
                            ?: nonVipMaterialName
                        // The same rule again: the pending makeup count first, then the resolved
                        // look's.
                        nonVipTrialImageCount =
                            listOf(
                                pendingMakeup.nonMemberTrialImageCount,
                                look?.nonMemberTrialImageCount
                            )
                                .firstNotNullOfOrNull { count -> count?.takeIf { nonVipTrialImageCount -> nonVipTrialImageCount >= 0 } }
                    }
                }

                val validNonVipTrialImageCount =
                    nonVipTrialImageCount?.takeIf { nonVipTrialImageCount -> nonVipTrialImageCount >= 0 }
                // The warning is logged whenever no usable count was found, including the
                // edit-message path where no branch ran. The popup is still emitted afterwards.
                if (nonVipTrialImageCount == null) {
                    SafeLogger.warn(
                        "SolraTroViewModel",
                        "商业化次数配置非法 materialId=${nonVipTrialMaterialId.orEmpty()}"
                    )
                }

                Picchi.analyticsHolder.apply {
                    // isFromAgentEdit carries the no-context flag computed above.
                    eventManager.emitTipEventAsync(
                        PopupState.NonVipTrialImageCountLimit(
                            imageType = AnalyticsReporter.getImageTypeForProject(projectId),
                            materialTrialInfo = validNonVipTrialImageCount?.let {
                                // Trial info is only built with a usable count. Without one the
                                // popup carries null here but keeps the material id and type.
                                MaterialTrialLimitInfo(
                                    materialName = nonVipMaterialName,
                                    nonMemberTrialCount = it
                                )
                            },
                            isFromAgentEdit = isTalkCreation,
                            touchType = nonVipMaterialType,
                            materialId = nonVipTrialMaterialId,
                        )
                    )
                }
            }

            ErrorCode.PROJECT_DELETED -> {
                // 项目已删除：显示提示弹框
                eventManager.emitTipEventAsync(PopupState.ProjectDeletedTip)
            }
            ErrorCode.LORA_STATUS_TIP -> {
                ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_current_model_is_not_suitable_for_this_feature))
            }
            else -> {}
        }
        
        // 清理待处理的状态
        model.clearPendingState()
    }
}
