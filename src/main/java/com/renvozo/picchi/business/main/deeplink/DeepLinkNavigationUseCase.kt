/*
 * Turns a parsed deep-link Destination into a NavigationTarget for the main screen, or null when
 * no branch handles its subtype. For agent bubbles not yet in MaterialLookup, the resolver first
 * asks the agent resource manager to reload and polls for up to 2.5 seconds. It then takes one
 * branch by subtype. Material-based links build a V2MaterialDisplay, wrap it in
 * PendingMaterialState and open the album picker; other links build direct navigation, login or
 * popup targets. Lookups read current values from shared singletons under Picchi.mainCase and
 * AccountManager. Most built targets carry destination.link as their label, but the home-pager
 * fallbacks and login redirects do not.
 */
package com.renvozo.picchi.business.main.deeplink

import material.MaterialBubbleAdjuster
import agent.action.NavigationTarget
import agent.action.PanelState
import agent.display.AgentBubbleDisplay
import agent.display.MaterialLookup
import agent.display.V2MaterialDisplay
import app.basecompose.BaseComposeHolder
import app.deeplink.Destination
import app.home.state.HomeCreatorDnaState
import app.home.state.mapLoraState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.businessv2.main.project.ProjectListState
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Declares no fields of its own. Its public resolver is a suspend function, so callers must run it
 * inside a coroutine.
 */
class DeepLinkNavigationUseCase : BaseComposeHolder() {
    /**
     * 根据 params["source"] 判断进入来源，默认为 DEEPLINK。
     */
    private fun resolveEnterFromType(destination: Destination): AgentEnterFromType {
        // Example: source=save_feature_card gives SAVE_RECOMMENDED_CARD. An absent key reads as
        // null and falls through to DEEPLINK.
        val source = destination.params["source"]
        return when (source) {
            "home_spotlight_card" -> AgentEnterFromType.HOME_RECOMMENDED_CARD
            "save_feature_card" -> AgentEnterFromType.SAVE_RECOMMENDED_CARD
            else -> AgentEnterFromType.DEEPLINK
        }
    }

    /**
     * Returns the target for the given destination, or null when no branch matches its subtype.
     * Only AgentBubble links whose material is not yet loaded make it suspend. The other lookups
     * read flow values once without waiting, so an entry that is missing at call time leads to the
     * home-pager fallback.
     */
    suspend fun resolveToMainEventAfterResources(destination: Destination): NavigationTarget? {
        var mainEvent: NavigationTarget? = null

        // 主画布气泡未命中时，刷新资源并最多等待 2.5 秒
        if (destination is Destination.AgentBubble) {
            // Only an AGENT_BUBBLE source counts as found. An id that resolves to any other source
            // is treated as not loaded and triggers the refresh.
            val loaded = MaterialLookup.resolve(destination.id, null)
            if (loaded == null || loaded.source != V2MaterialSource.AGENT_BUBBLE) {
                val resourceManager = Picchi.mainCase.agentResourceManager
                // The three requests are started before polling. The loop below sees their effect
                // only through MaterialLookup.
                resourceManager.requestAgentConfigV2()
                resourceManager.requestLiveCreatorDNA()
                resourceManager.requestPresetListV3()
                // withTimeoutOrNull returns null rather than throwing once 2500 ms pass, so a
                // bubble that never appears just reaches the AgentBubble branch's fallback. With
                // 100 ms delays the lookup runs about 25 times at most.
                withTimeoutOrNull(2500) {
                    while (MaterialLookup.resolve(destination.id, null)?.source != V2MaterialSource.AGENT_BUBBLE) {
                        delay(100)
                    }
                }
            }
        }

        // Starts the single if/else-if chain over destination subtypes. The AgentBubble check
        // above is separate and only prepares data for its branch further down.
        if (destination is Destination.Prompt) {
            val invokeEntryId = destination.invokeEntryId
            // A null or blank invokeEntryId counts as no preset, so the !! below is only reached
            // after this check has passed.
            val hasPreset = !invokeEntryId.isNullOrBlank()
            val visualReqList = destination.items

            // 存在 invokeEntryId 时走主画布逻辑（PROMPT），否则走纯提示词逻辑（SCENE_PROMPT）
            val v2Display = if (hasPreset) {
                val refCover = ""

                V2MaterialDisplay(
                    source = V2MaterialSource.PROMPT,
                    id = invokeEntryId!!,
                    title = destination.promptCardTitle ?: "",
                    cover = refCover,
                    tag = "",
                    type = MaterialItemType.PROMPT,
                    promptText = destination.text,
                    faceDetection = false,
                    presetId = null,
                    visualRequirementGroups = visualReqList,
                )
            } else {
                V2MaterialDisplay(
                    source = V2MaterialSource.SCENE_PROMPT,
                    id = "",
                    title = "",
                    cover = "",
                    tag = "",
                    type = MaterialItemType.PROMPT,
                    promptText = destination.text,
                    faceDetection = false,
                    presetId = null,
                    visualRequirementGroups = visualReqList,
                )
            }

            // The link is set as label on both the pending state and the outer target.
            val pendingState = PanelState.PendingMaterialState(v2Display).apply {
                label = destination.link
            }

            // Prompt links have no fallback: they always produce an album picker.
            mainEvent = NavigationTarget.OpenAlbumPicker(
                pendingNavigation = pendingState,
                agentFromType = resolveEnterFromType(destination)
            ).apply { label = destination.link }
        }

        // ===== 首页气泡 =====
        else if (destination is Destination.HomeBubble) {
            // Reads the flow's current value once, so bubbles not yet emitted are reported missing
            // rather than awaited.
            val homeBubbles = Picchi.mainCase.homeResourceManager.bubblesFlow.value
            // If ids repeat, the first matching bubble wins.
            val bubbleItem = homeBubbles.firstOrNull { it.id == destination.id }
            if (bubbleItem != null) {
                val display = AgentBubbleDisplay.Factory.fromItem(bubbleItem)
                // Re-tags the bubble's fields with the HOME_BUBBLE source before
                // MaterialBubbleAdjuster applies the destination to it.
                var v2Display = V2MaterialDisplay(
                    source = V2MaterialSource.HOME_BUBBLE,
                    id = display.id,
                    title = display.title,
                    cover = display.cover,
                    tag = display.tag,
                    type = display.type,
                    promptText = display.promptText,
                    visualRequirementGroups = display.visualRequirementGroups,
                    faceDetection = display.faceDetection,
                    presetId = display.presetId,
                )
                v2Display = MaterialBubbleAdjuster.adjust(v2Display, destination)
                val pendingState = PanelState.PendingMaterialState(v2Display).apply {
                    label = destination.link
                }
                mainEvent = NavigationTarget.OpenAlbumPicker(
                    pendingNavigation = pendingState,
                    agentFromType = resolveEnterFromType(destination)
                ).apply { label = destination.link }
            } else {
                SafeLogger.instance.warn("DeepLinkNavigationUseCase", "找不到首页气泡=${destination.id}")
                // A missing bubble falls back to the home pager, with no label attached.
                mainEvent = NavigationTarget.NavigateToHomePager(true)
            }
        }

        // ===== 主画布气泡 =====
        else if (destination is Destination.AgentBubble) {
            // Resolved again after the wait above. The same AGENT_BUBBLE source check decides
            // between the picker and the fallback.
            val v2Display = MaterialLookup.resolve(destination.id, null)
            if (v2Display != null && v2Display.source == V2MaterialSource.AGENT_BUBBLE) {
                val adjustedDisplay = MaterialBubbleAdjuster.adjust(v2Display, destination)
                val pendingState = PanelState.PendingMaterialState(adjustedDisplay).apply {
                    label = destination.link
                }
                mainEvent = NavigationTarget.OpenAlbumPicker(
                    pendingNavigation = pendingState,
                    agentFromType = resolveEnterFromType(destination)
                ).apply { label = destination.link }
            } else {
                SafeLogger.instance.warn("DeepLinkNavigationUseCase", "找不到主画布气泡=${destination.id}")
                mainEvent = NavigationTarget.NavigateToHomePager(true)
            }
        }

        // ===== 主画布预设 =====
        else if (destination is Destination.Preset) {
            // invokeId narrows the lookup. Both agent and home presets are accepted.
            val v2Display = MaterialLookup.resolve(destination.id, destination.invokeId)
            // Any other source, or no match at all, falls back to the home pager, as the bubble
            // branches do.
            if (v2Display != null && (v2Display.source == V2MaterialSource.AGENT_PRESET || v2Display.source == V2MaterialSource.HOME_PRESET)) {
                val adjustedDisplay = MaterialBubbleAdjuster.adjust(v2Display, destination)
                val pendingState = PanelState.PendingMaterialState(adjustedDisplay).apply {
                    label = destination.link
                }
                mainEvent = NavigationTarget.OpenAlbumPicker(
                    pendingNavigation = pendingState,
                    agentFromType = resolveEnterFromType(destination)
                ).apply { label = destination.link }
            } else {
                SafeLogger.instance.warn("DeepLinkNavigationUseCase", "找不到预设=${destination.id}")
                mainEvent = NavigationTarget.NavigateToHomePager(true)
            }
        }

        // ===== 创作者 DNA 应用 =====
        else if (destination is Destination.LoraApply) {
            // 未登录且不是海外访客时，重定向至登录页
            if (!AccountManager.isLogin() && !Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())) {
                // Returns immediately, so the album-picker items override at the end is skipped.
                return NavigationTarget.NavigateToLogin(AppLoginTrigger.HOME_PAGE_LORA)
            }

            // 根据 source 参数判断来源类型，默认为 HOME
            val isFromSavePage = destination.params["source"] == "save_feature_card"
            // Only save_feature_card maps to SAVE. home_spotlight_card and an absent source both
            // give HOME.
            val fromType = if (isFromSavePage) LoraFromType.SAVE else LoraFromType.HOME

            // 海外访客直接打开 Lora 创建
            if (Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())) {
                mainEvent = NavigationTarget.OpenLoraCreation(fromType = fromType).apply {
                    label = destination.link
                }
            } else {
                // mapLoraState turns the current lora data into a state. The when below handles
                // None, Initial, Fail and Enable.
                val loraData = Picchi.mainCase.loraManager.validLoraData.value
                val creatorDnaState = mapLoraState(loraData)

                // None yields NoNavigation, a non-null target, unlike the null returned for
                // unhandled destinations.
                mainEvent = when (creatorDnaState) {
                    is HomeCreatorDnaState.None -> NavigationTarget.NoNavigation
                    is HomeCreatorDnaState.Initial, is HomeCreatorDnaState.Fail -> {
                        // 打开 Lora 创建前上报 edit_clone_click
                        val source = destination.params["source"]
                        // Example: source=home_spotlight_card is reported as 首页, and a missing
                        // source is reported as deeplink.
                        val entryLabel = when (source) {
                            "save_feature_card" -> "保存页"
                            "home_spotlight_card" -> "首页"
                            else -> "deeplink"
                        }
                        // Joins the record id text of every hint item with commas. For example,
                        // items with ids a and b give a,b.
                        val loraIdText =
                            Picchi.mainCase.loraManager.hintItems.value.map { it.getRecordIdText() }.joinToString(",")

                        AnalyticsUtil.trackEventWithParams(
                            "edit_clone_click", mutableMapOf(
                                "source" to entryLabel, "lora_id" to loraIdText
                            )
                        )

                        NavigationTarget.OpenLoraCreation(fromType = fromType).apply {
                            label = destination.link
                        }
                    }
                    is HomeCreatorDnaState.Enable -> {
                        // Enable opens the album picker with a LoraState instead of a material.
                        // This picker is also subject to the items override at the end.
                        val pendingState = PanelState.LoraState().apply {
                            label = destination.link
                        }
                        NavigationTarget.OpenAlbumPicker(
                            pendingNavigation = pendingState,
                            agentFromType = resolveEnterFromType(destination)
                        ).apply { label = destination.link }
                    }
                }
            }
        }

        // ===== H5 页面 =====
        else if (destination is Destination.H5) {
            // The link is passed both as analyticsLink and as label. The URL and fullscreen flag
            // come straight from the destination.
            mainEvent = NavigationTarget.NavigateToWeb(
                url = destination.url,
                isFullScreen = destination.isFullscreen,
                analyticsLink = destination.link
            ).apply {
                label = destination.link
            }
        }

        // ===== 首页 =====
        else if (destination is Destination.Home) {
            mainEvent = NavigationTarget.NavigateToHomePager(true).apply {
                label = destination.link
            }
        }

        // ===== 弹窗类 =====
        else if (destination is Destination.Subscription) {
            // The popup and purchase targets take material_id from the query params, which is null
            // when the key is absent.
            mainEvent = NavigationTarget.ShowSubscription(
                touchType = destination.touchType,
                materialId = destination.params["material_id"]
            ).apply {
                label = destination.link
            }
        } else if (destination is Destination.LoraSubscription) {
            mainEvent = NavigationTarget.ShowLoraSubscription(
                touchType = destination.touchType,
                materialId = destination.params["material_id"]
            ).apply {
                label = destination.link
            }
        } else if (destination is Destination.SaveDiscountPopup) {
            mainEvent = NavigationTarget.ShowSaveDiscountPopup(
                touchType = destination.touchType,
                materialId = destination.params["material_id"]
            ).apply {
                label = destination.link
            }
        } else if (destination is Destination.Purchase) {
            mainEvent = NavigationTarget.PurchaseProduct(
                productId = destination.productId,
                touchType = destination.touchType,
                materialId = destination.params["material_id"]
            ).apply {
                label = destination.link
            }
        } else if (destination is Destination.TokenRecharge) {
            // TokenRecharge passes bizCode instead of a material_id.
            mainEvent = NavigationTarget.ShowTokenRecharge(
                touchType = destination.touchType,
                bizCode = destination.bizCode,
            ).apply {
                label = destination.link
            }
        }

        // ===== 灵感库 =====
        else if (destination is Destination.Inspirations) {
            // Inspirations, CreatorDna and MakeupSync share one target and differ only in which
            // tab flag is set.
            mainEvent = NavigationTarget.NavigateToInspirations(selectCreatorDnaTab = false).apply {
                label = destination.link
            }
        } else if (destination is Destination.CreatorDna) {
            mainEvent = NavigationTarget.NavigateToInspirations(selectCreatorDnaTab = true).apply {
                label = destination.link
            }
        } else if (destination is Destination.MakeupSync) {
            mainEvent = NavigationTarget.NavigateToInspirations(selectMakeupTab = true).apply {
                label = destination.link
            }
        } else if (destination is Destination.MainPage) {
            val projectId = destination.projectId
            if (projectId != null) {
                val projectListState = Picchi.mainCase.projectManager.projectListFlow.value
                // The project must already be in a Success list. A list in any other state falls
                // back to the home pager, even if the id itself is valid.
                if (projectListState is ProjectListState.Success &&
                    projectListState.projects.any { it.id == projectId }
                ) {
                    // Always opened with fromType NOTIFICATION and imageCount 1, whatever the
                    // link's source param says.
                    mainEvent = NavigationTarget.NavigateToSolraTro(
                        projectId = projectId,
                        fromType = AgentEnterFromType.NOTIFICATION,
                        imageCount = 1
                    ).apply {
                        label = destination.link
                    }
                } else {
                    SafeLogger.instance.warn("DeepLinkNavigationUseCase", "找不到项目=$projectId")
                    mainEvent = NavigationTarget.NavigateToHomePager(true)
                }
            } else {
                mainEvent = NavigationTarget.NavigateToHomePager(true)
            }
        }

        // ===== 创作者 DNA 训练任务结果 =====
        else if (destination is Destination.LoraTaskResult) {
            // Unlike LoraApply, there is no overseas-guest exemption here: any user who is not
            // logged in is redirected to login.
            if (!AccountManager.isLogin()) {
                return NavigationTarget.NavigateToLogin(AppLoginTrigger.HOME_PAGE_LORA)
            }
            mainEvent = NavigationTarget.ShowLoraTaskResult(
                taskId = destination.taskId,
                filePath = destination.filePath,
                isSuccess = destination.isSuccess
            ).apply { label = destination.link }
        }
        // Applies to every OpenAlbumPicker built above, including the LoraState one. For Prompt
        // links the same items were already used as visualReqList.
        if (mainEvent is NavigationTarget.OpenAlbumPicker) {
            if (destination.items.isNotEmpty()) {
                // maxCountValue is cleared and commercialEnabled is forced to false. label is set
                // outside the constructor calls, so it is carried over to the copy explicitly.
                mainEvent = mainEvent.copy(maxCountValue = null, visualRequirementGroups = destination.items, commercialEnabled = false).apply { label = mainEvent.label }
            }
        }
        // Null here means the destination matched none of the branches above.
        return mainEvent
    }
}
