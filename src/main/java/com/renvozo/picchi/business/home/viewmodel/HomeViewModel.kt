/*
 * Backs the home screen by holding one HomeUIState in a MutableStateFlow and turning taps into
 * navigation targets or parsed deep links. On construction it reports a homepage event and
 * launches independent coroutines that load or observe home data (cards, bubbles, scenes, hot
 * picks, LoRA status and more). Tap handlers read a snapshot of uiState, such as carousel indexes
 * or homeLoraData, to choose a target, and send it through mainEventViewModel. Every send uses a
 * safe call, so mainEventViewModel must be injected before taps arrive or navigation silently does
 * nothing. The LoRA handlers branch on overseas guest, then login, then the mapped LoRA state, and
 * the popup logic shares the pending fields and reportedLoraIds. The companion holds analytics
 * helpers and the deep link source rewriter, which are callable without an instance.
 */
package com.renvozo.picchi.business.home.viewmodel

import android.net.Uri
import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.home.HomeCardV2Item
import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import app.deeplink.DeepLinkParser
import app.deeplink.Destination
import app.editmessage.flattenParts
import app.home.state.HomeCreatorDnaState
import app.home.state.HomeUIState
import app.home.state.HomeUiEvent
import app.home.state.LoraBottomSheetState
import app.home.state.LoraReplyPopupSheetState
import app.home.state.mapLoraState
import com.renvozo.picchi.business.main.lora.LoraReplyPopupRes
import app.home.state.HomeSceneDisplay
import app.home.state.HomeCreatorDnaDisplay
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface
import weldarex.HomeMakeupLookDisplay
import weldarex.MakeupApplyParam
import app.home.state.RomUtilKt
import app.home.state.floorMod
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import agent.display.AgentBubbleDisplay
import agent.display.V2MaterialDisplay
import agent.action.NavigationTarget
import agent.action.PanelState
import app.prefs.Prefs

/**
 * 首页 ViewModel
 *
 * - 持有首页 UI 状态 [uiState]，对外暴露只读的 [uiStateFlow]。
 * - 通过 [handleIntent] 接收 [HomeUiEvent]，经 [MainEventViewModel] 发送 [NavigationTarget] 或执行 DeepLink。
 * - 上报首页相关埋点。
 */
class HomeViewModel : BaseViewModel() {

    // ────────────────────────────────────────────────────────────
    // 事件总线 ViewModel（延迟注入）
    // ────────────────────────────────────────────────────────────

    /**
     * 主 Activity 级 [MainEventViewModel]，由外部注入（通过 [MainEventViewModel.executeDeepLink] / [MainEventViewModel.dispatchEvent] 发送导航事件）。
     */
    var mainEventViewModel: MainEventViewModel? = null

    var spotlightJob: Job? = null
    var bubblesJob: Job? = null
    var scenesJob: Job? = null
    /**
     * Reply popup waiting to be shown. showHomeLoraReplyPopupIfNeeded tries it before fetching a
     * new one and clears it only after it is actually shown, so a blocked popup is retried on the
     * next call.
     */
    var pendingLoraReply: LoraReplyPopupSheetState? = null

    var homeScreenState: (() -> Unit)? = null

    /**
     * One-shot LoRA result sheet, consumed and cleared by applyPendingLoraResult.
     */
    var pendingLoraBottomSheetState: LoraBottomSheetState? = null

    /**
     * 首页 UI 状态（单一数据源），对外通过 [uiStateFlow] 只读暴露。
     */
    internal val uiState = MutableStateFlow(HomeUIState())
    /**
     * Read-only view for collectors; all writes go through updateState on uiState.
     */
    val uiStateFlow = uiState.asStateFlow()

    /**
     * 为 true 时才允许展示申诉回复弹窗。
     */
    val isLoraEnabled = MutableStateFlow(false)

    /** 已标记为展示过的申诉回复 id，避免重复上报。 */
    private val reportedLoraIds = LinkedHashSet<String>()

    /**
     * The is_new flag is read here, before is_first_launch is set to false at the end of init, so
     * only the first construction after install reports "1". Each loader runs in its own
     * viewModelScope coroutine, so they finish in no fixed order and are cancelled with the
     * ViewModel; refreshLoraState alone runs synchronously.
     */
    init {
        AnalyticsUtil.trackEventWithParams(
            "picchi_homepage",
            mapOf("is_new" to if (Prefs.getBoolean("is_first_launch", true)) "1" else "0"),
        )

        // 加载 Spotlight 首页卡片。
        viewModelScope.launch { loadSpotlightHomeCards() }
        // 加载首页气泡列表。
        viewModelScope.launch { loadBubblesList(this@HomeViewModel) }
        // 订阅首页营销入口。
        viewModelScope.launch { observeHomeMarketingEntry() }
        // 加载首页场景列表。
        viewModelScope.launch { loadScenesList() }
        // 加载首页热门预设列表。
        viewModelScope.launch { loadHotPicksList(this@HomeViewModel) }
        // 加载创作者 DNA 首页入口数据。
        viewModelScope.launch { loadCreatorDnaItemsList(this@HomeViewModel) }
        // 订阅美妆入口数据。
        viewModelScope.launch { MakeupObserver(this@HomeViewModel).observe() }
        // 加载灵感入口 V2 数据。
        viewModelScope.launch { loadInspirationEntryV2() }
        // 订阅首页轮换输入框文本。
        viewModelScope.launch { RecommendedInputsObserver(this@HomeViewModel).observe() }
        // 订阅 LoRA 任务结果 UI 事件。
        viewModelScope.launch { LoraResultObserver(this@HomeViewModel).observe() }
        // 订阅 Lora 任务状态
        viewModelScope.launch { observeHomeLoraStatus() }
        // 主动拉取首页 Lora 状态
        refreshLoraState()
        // 拉取首页 Lora 申诉回复弹窗数据
        viewModelScope.launch { fetchLoraReplyPopupForHome(this@HomeViewModel) }

        // Must stay after the analytics call above; moving it earlier would make is_new always
        // "0".
        Prefs.putBoolean("is_first_launch", false)
    }

    // ─── 触摸事件处理函数 ──────────────────

    /**
     * MVI 意图入口：统一接收 [HomeUiEvent] 并在 ViewModel 内完成分发。
     *
     * UI 层只负责把用户操作转成 Intent（不直接包含导航/埋点细节）。
     *
     * @param intent 首页 MVI 事件（见 [HomeUiEvent]）
     */
    fun handleIntent(intent: HomeUiEvent) {
        when (intent) {
            is HomeUiEvent.BubbleTapped -> onBubbleTapped(intent.bubble)
            is HomeUiEvent.SceneTapped -> onSceneTapped(intent.scene)
            is HomeUiEvent.HotPickTapped -> onHotPickTapped(intent.hotPick)
            is HomeUiEvent.FakeDialogTapped -> onFakeDialogTapped(intent.mediaType)
            // TapEventThree is sent when the user returns to Home (HomeEntryAction); TapEventNine
            // closes the supplement (the decompiled order puts it between SpotlightCardTapped and
            // UseLoraFromSwitch, where only SupplementDismissed fits).
            HomeUiEvent.TapEventThree -> reportHomepageClickEvent()
            HomeUiEvent.TapEventNine -> dismissSupplement()

            is HomeUiEvent.IntroCardTapped -> onIntroCardTapped(intent.mediaType)
            // The other tap events have no sender that tells which handler they stand for (their
            // senders are never constructed); the LoRA, marketing and dismiss handlers below are
            // called directly.
            HomeUiEvent.TapEventOne, HomeUiEvent.TapEventTwo, HomeUiEvent.TapEventFour,
            HomeUiEvent.TapEventFive, HomeUiEvent.TapEventSix, HomeUiEvent.TapEventSeven,
            HomeUiEvent.TapEventEight -> Unit
            is HomeUiEvent.UseLoraFromSwitch -> {
                // Hides the switch alert before navigating, so the alert is gone whatever the
                // dispatch does. The chosen item's record id becomes the LoRA panel state.
                updateState { copy(showLoraSwitchAlert = false) }
                val target = intent.item
                val recordId = target.findRecordId()
                mainEventViewModel?.dispatchEvent(
                    NavigationTarget.OpenEditPanel(
                        PanelState.LoraState(recordId),
                        AgentEnterFromType.LORA,
                    )
                )
            }

            is HomeUiEvent.SpotlightCardTapped -> onSpotlightCardTapped(intent.card)
        }
    }

    /**
     * Shows the LoRA result sheet stored by the LoRA result observer or the navigation collector
     * (pendingLoraBottomSheetState), once; returns whether one was shown.
     */
    fun applyPendingLoraResult(): Boolean {
        // Cleared before updating the state, so a second call returns false until the pending
        // sheet is set again.
        val pending = pendingLoraBottomSheetState ?: return false
        pendingLoraBottomSheetState = null
        updateState { copy(loraBottomSheetState = pending) }
        return true
    }

    /** Hides the supplement (the inspirations library) of the home page. */
    fun dismissSupplement() {
        updateState {
            copy(
                showingSupplement = false
            )
        }
    }

    fun dismissLoraBottomSheet() {
        // Asks the LoRA manager to refresh its valid list, then replaces the sheet with the result
        // of hide() on the current sheet state.
        Picchi.mainCase.loraManager.refreshValidLoraList()
        updateState { copy(loraBottomSheetState = loraBottomSheetState.hide()) }
    }

    fun dismissLoraSwitchAlert() {
        updateState { copy(showLoraSwitchAlert = false) }
    }

    /**
     * 处理 UI 状态的原子更新。
     *
     * 使用 CAS 循环确保并发安全。
     */
    private inline fun updateState(transform: HomeUIState.() -> HomeUIState) {
        // MutableStateFlow.update may call transform more than once when another writer races it,
        // so transforms passed here should only build a copy and have no side effects.
        uiState.update { it.transform() }
    }

    /**
     * 点击气泡，根据 [AgentBubbleV2Item.type] 确定入口类型：
     * - [AgentV2ItemType.SOP]：[AgentEnterFromType.BUBBLE_PRESET]。
     * - [AgentV2ItemType.PROMPT]：`bubble_00001` 为 [AgentEnterFromType.BUBBLE_HELP_REPAIR]，其余为 [AgentEnterFromType.BUBBLE_PROMPT]。
     * 之后构建 [V2MaterialDisplay]，发送 [NavigationTarget.OpenEditPanel]。
     */
    private fun onBubbleTapped(bubble: AgentBubbleV2Item) {
        val bubbleId = bubble.id
        Log.d(TAG, "[onBubbleTapped] 点击气泡: $bubbleId")

        // The type is nullable and null maps to OTHER. Example: a PROMPT bubble with id
        // bubble_00001 gives BUBBLE_HELP_REPAIR, while any SOP bubble gives BUBBLE_PRESET whatever
        // its id.
        val fromType = when (bubble.type) {
            AgentV2ItemType.SOP -> {
                AgentEnterFromType.BUBBLE_PRESET
            }

            AgentV2ItemType.PROMPT -> {
                if (bubbleId == "bubble_00001") {
                    AgentEnterFromType.BUBBLE_HELP_REPAIR
                } else {
                    AgentEnterFromType.BUBBLE_PROMPT
                }
            }

            null -> {
                AgentEnterFromType.OTHER
            }
        }

        val bubbleDisplay = AgentBubbleDisplay.Factory.fromItem(bubble)
        // Positional arguments follow the V2MaterialDisplay constructor order, so reordering the
        // display fields here changes which value lands where.
        val material = V2MaterialDisplay(
            V2MaterialSource.HOME_BUBBLE,
            bubbleDisplay.id,
            bubbleDisplay.title,
            bubbleDisplay.cover,
            bubbleDisplay.tag,
            bubbleDisplay.type,
            bubbleDisplay.promptText,
            bubbleDisplay.faceDetection,
            bubbleDisplay.presetId,
            visualRequirementGroups = bubbleDisplay.visualRequirementGroups,
        )
        val pendingMaterial = PanelState.PendingMaterialState(material)
        Log.d(TAG, "[onBubbleTapped] 发送导航事件: fromType=$fromType")
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(pendingMaterial, fromType, position = 0)
        )
        // Both events fire after the dispatch, even when mainEventViewModel is null and nothing
        // was sent.
        reportHomepageClickEvent()
        AnalyticsUtil.trackEventWithParams(
            "picchi_preset_commend_click",
            mapOf("text" to bubble.title, "position_id" to bubbleId)
        )
    }

    /**
     * 点击首页场景
     *
     * 处理逻辑：
     * 1. 如果 [HomeSceneDisplay.url] 不为空：
     *    - 尝试按照 DeepLink 解析，如果成功则通过 [MainEventViewModel] 走内部通道；
     *    - 如果解析失败，则作为普通直链打开 Web 页面。
     * 2. 如果 [HomeSceneDisplay.url] 为空：
     *    - 从 [HomeSceneDisplay.prompts] 列表中随机选取一条 prompt。
     *    - 构建 [PanelState.PendingMaterialState] 发送导航事件。
     */
    private fun onSceneTapped(scene: HomeSceneDisplay) {
        // The click is counted before any check, so scenes with neither URL nor prompts are still
        // reported.
        reportHomepageClickEvent()

        val url = scene.url
        val visualRequirementGroups = scene.visualRequirementGroups
        // 埋点
        AnalyticsUtil.trackEventWithParams("picchi_homepage_scene_click", mapOf("scene_id" to scene.id))

        if (url.isNotEmpty()) {
            // A URL that DeepLinkParser cannot read is treated as a plain web link rather than
            // dropped.
            val deepLink = DeepLinkParser.parse(Uri.parse(url))
            if (deepLink != null) {
                Log.d(TAG, "[onSceneTapped] 场景 URL 按 DeepLink 解析: $url")
                // The scene's visual requirement groups ride along on the parsed destination
                // before it is executed.
                deepLink.items = visualRequirementGroups
                mainEventViewModel?.executeDeepLink(deepLink)
            } else {
                Log.d(TAG, "[onSceneTapped] 场景直链打开 Web: $url")
                mainEventViewModel?.dispatchEvent(NavigationTarget.NavigateToWeb(url))
            }
        } else {
            // 如果 prompts 也是空的，那我们将无法响应点击事件
            val prompts = scene.prompts
            // Guards random(), which throws on an empty list.
            if (prompts.isNullOrEmpty()) {
                Log.w(TAG, "[onSceneTapped] 场景无法处理 - 既没有 URL 也没有 prompts: ${scene.id}")
                return
            }
            // Prompt entries may be null, and a null pick becomes an empty prompt.
            val prompt = prompts.random() ?: ""
            Log.d(TAG, "[onSceneTapped] 随机选择 prompt: $prompt")
            // A prompt-only material has empty id, title, cover and tag, and a null preset id;
            // only the prompt text and requirement groups carry data.
            val material = V2MaterialDisplay(
                V2MaterialSource.SCENE_PROMPT,
                "",
                "",
                "",
                "",
                MaterialItemType.PROMPT,
                prompt,
                false,
                null,
                visualRequirementGroups = visualRequirementGroups,
            )
            val pendingMaterial = PanelState.PendingMaterialState(material)
            Log.d(TAG, "[onSceneTapped] 发送导航事件: SCENE_PROMPT")
            mainEventViewModel?.dispatchEvent(
                NavigationTarget.OpenEditPanel(pendingMaterial, AgentEnterFromType.SCENE_PROMPT, position = 0)
            )
        }
    }

    /**
     * 点击 LORA 入口。
     */
    fun onLoraEntryTapped() {
        // Reported at entry, so each call of this method reports once. onLoraIconTapped relies on
        // this and does not report before delegating here.
        reportEditCloneClick()
        // Overseas guests always go to LoRA creation, whatever their login or LoRA state.
        val isOverseaGuest = Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
        when {
            isOverseaGuest -> {
                mainEventViewModel?.dispatchEvent(NavigationTarget.OpenLoraCreation(null))
            }

            // Because overseas guests were handled above, in practice this branch is taken by
            // logged-in users.
            AccountManager.isLogin() || Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()) -> {
                // 已登录或海外游客，按当前 LoRA 状态处理
                val loraData = uiState.value.homeLoraData ?: return
                when (mapLoraState(loraData)) {
                    is HomeCreatorDnaState.Initial -> Unit

                    is HomeCreatorDnaState.None, is HomeCreatorDnaState.Fail -> {
                        mainEventViewModel?.dispatchEvent(NavigationTarget.OpenLoraCreation(null))
                    }

                    is HomeCreatorDnaState.Enable -> {
                        // Example: zero or one valid LoRA opens the panel with LoraState(null).
                        // With two or more, nothing happens here; onLoraIconTapped and
                        // onLoraCarouselTapped handle that case themselves.
                        if (loraData.validLoraList.size <= 1) {
                            mainEventViewModel?.dispatchEvent(
                                NavigationTarget.OpenEditPanel(
                                    PanelState.LoraState(null),
                                    AgentEnterFromType.LORA,
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                // 未登录，跳转登录页
                Log.d(TAG, "[onLoraEntryTapped] 未登录，跳转登录")
                val loginTrigger = AppLoginTrigger.HOME_PAGE_LORA
                mainEventViewModel?.dispatchEvent(NavigationTarget.NavigateToLogin(loginTrigger))
            }
        }
    }

    /**
     * 点击 Spotlight 首页卡片，补全 source 参数后按 DeepLink 跳转。
     */
    private fun onSpotlightCardTapped(card: HomeCardV2Item) {
        // Reported before validation, so empty or unparseable links still count as clicks.
        reportHomepageClickEvent()
        val deepLinkStr = card.deeplink
        val cardId = card.id
        val sopTargetRequirements = card.sopTargetRequirements
        if (deepLinkStr.isEmpty()) {
            Log.w(TAG, "[onSpotlightCardTapped] deeplink 为空 cardId=$cardId")
            return
        }
        val normalizedDeepLink = withSpotlightSource(deepLinkStr)
        val deepLink = DeepLinkParser.parse(Uri.parse(normalizedDeepLink))
        if (deepLink == null) {
            Log.w(TAG, "[onSpotlightCardTapped] 无法解析 DeepLink: $normalizedDeepLink")
            return
        }
        // Preset and Prompt destinations are copied with the card id (and the title for Prompt),
        // and items are assigned again on each copy. Other destination types run with the items
        // set on this line.
        deepLink.items = sopTargetRequirements.flattenParts()
        val deepLinkWithExtra = when (deepLink) {
            is Destination.Preset -> deepLink.copy(invokeId = cardId).also {
                it.items = sopTargetRequirements.flattenParts()
            }

            is Destination.Prompt -> deepLink.copy(
                invokeEntryId = cardId,
                promptCardTitle = card.title,
            ).also {
                it.items = sopTargetRequirements.flattenParts()
            }

            else -> deepLink
        }
        mainEventViewModel?.executeDeepLink(deepLinkWithExtra)
    }

    /**
     * 点击首页营销入口。
     *
     * 逻辑：
     * 1. 读取轮播入口当前可见位的入口信息；
     * 2. 将其 deeplink 通过 [DeepLinkParser] 解析为 [Destination]；
     * 3. 经由 [mainEventViewModel] 的 [MainEventViewModel.executeDeepLink] 进入目标页；
     * 4. 解析失败时仅记录日志，不发导航事件。
     */
    fun onHomeMarketingEntrySwitcherTapped() {
        val snapshot = uiState.value
        val entries = snapshot.homeMarketingEntries
        // getOrNull returns null for an empty list or an out-of-range slot, so the handler simply
        // exits.
        val entry = entries.getOrNull(
            floorMod(entries.size, snapshot.homeMarketingEntryCarouselIndex)
        ) ?: return
        // Trimmed, so a whitespace-only target counts as empty and is ignored.
        val deepLinkStr = entry.jumpTarget.trim()
        if (deepLinkStr.isEmpty()) return
        val deepLink = DeepLinkParser.parse(Uri.parse(deepLinkStr))
        if (deepLink == null) {
            SafeLogger.instance.warn(TAG, "首页营销入口 DeepLink 无法解析: $deepLinkStr")
            return
        }
        mainEventViewModel?.executeDeepLink(deepLink)
    }

    /**
     * 点击热门预设，构建素材后打开编辑面板。
     */
    private fun onHotPickTapped(hotPick: HomeHotPickDisplay) {
        Log.d(TAG, "[onHotPickTapped] 点击热门预设: ${hotPick.id}")
        // Hot picks pass a null preset id but carry the non-member trial image count, unlike
        // bubble materials.
        val material = V2MaterialDisplay(
            V2MaterialSource.HOME_PRESET,
            hotPick.id,
            hotPick.title,
            hotPick.cover,
            hotPick.tag,
            hotPick.type,
            hotPick.promptText,
            hotPick.faceDetection,
            null,
            hotPick.nonMemberTrialImageCount,
            hotPick.visualRequirementGroups,
        )
        val pendingMaterial = PanelState.PendingMaterialState(material)
        Log.d(TAG, "[onHotPickTapped] 发送导航事件: HOT_PICK")
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(pendingMaterial, AgentEnterFromType.HOT_PICK, position = 0)
        )
        reportHomepageClickEvent()
    }

    /**
     * 点击首页假输入框：有轮换输入项时取当前可见项作为素材，打开编辑面板。
     */
    private fun onFakeDialogTapped(mediaType: MediaType) {
        Log.d(TAG, "[onFakeDialogTapped] 点击假输入框")
        val currentState = uiState.value
        val items = currentState.homeRecommendedItems
        // Stays null when there are no recommended items; the edit panel still opens, just without
        // a material.
        var pendingMaterial: PanelState.PendingMaterialState? = null
        if (items.isNotEmpty()) {
            // 用当前显示的 index 取数据（floorMod）
            val index = floorMod(items.size, currentState.homeRecommendedCarouselIndex)
            val itemId = items[index].id
            // 上报轮播输入框点击
            RomUtilKt.buildCarouselParams(itemId, null)?.let { params ->
                AnalyticsUtil.trackEventWithParams("rotating_input_click", params)
            }
            val material = V2MaterialDisplay.fromHomeItem(items[index])
            pendingMaterial = PanelState.PendingMaterialState(material)
        }
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(
                pendingMaterial,
                AgentEnterFromType.BUBBLE_PROMPT,
                mediaType = mediaType,
                position = 0,
            )
        )
        reportHomepageClickEvent()
    }

    /**
     * 点击介绍卡片 → 打开编辑面板。
     */
    private fun onIntroCardTapped(mediaType: MediaType) {
        Log.d(TAG, "[onIntroCardTapped] 点击介绍卡片")
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(
                null,
                AgentEnterFromType.HOME_INTRO,
                mediaType = mediaType,
                position = 0,
            )
        )
        reportHomepageClickEvent()
    }

    /**
     * 点击高级复刻 LoRA 入口 → 按 LoRA 编辑页 DeepLink 跳转。
     */
    fun onAdvancedReplicaLoraTapped() {
        reportHomepageClickEvent()
        // The fixed LoRA editor link gets source=home_spotlight_card appended. If parsing fails,
        // the tap is reported but does not navigate.
        val deepLinkStr = withSpotlightSource("mtpicchi://agent_editor/lora")
        val deepLink = DeepLinkParser.parse(Uri.parse(deepLinkStr))
        if (deepLink != null) {
            mainEventViewModel?.executeDeepLink(deepLink)
        }
    }

    /**
     * 点击 Lora 图标：已有多个 LoRA 时直接进入当前 LoRA 的编辑面板，否则按 [onLoraEntryTapped] 处理。
     */
    fun onLoraIconTapped() {
        val isOverseaGuest = Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
        when {
            isOverseaGuest -> {
                reportEditCloneClick()
                mainEventViewModel?.dispatchEvent(NavigationTarget.OpenLoraCreation(null))
            }

            AccountManager.isLogin() || Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()) -> {
                // Reports and returns when there is no LoRA data; the call's Unit result is what
                // the return yields.
                val loraData = uiState.value.homeLoraData ?: return reportEditCloneClick()
                // Delegates every case except Enable with more than one LoRA. onLoraEntryTapped
                // reports by itself, so this path returns without reporting here.
                if (mapLoraState(loraData) !is HomeCreatorDnaState.Enable ||
                    loraData.validLoraList.size <= 1
                ) {
                    onLoraEntryTapped()
                    return
                }
                reportEditCloneClick()
                // With no current snapshot the click is already reported but nothing opens.
                val snapshot = loraData.currentLoraSnapShot ?: return
                mainEventViewModel?.dispatchEvent(
                    NavigationTarget.OpenEditPanel(
                        PanelState.LoraState(snapshot.findRecordId()),
                        AgentEnterFromType.LORA,
                    )
                )
            }

            else -> {
                reportEditCloneClick()
                val loginTrigger = AppLoginTrigger.HOME_PAGE_LORA
                mainEventViewModel?.dispatchEvent(NavigationTarget.NavigateToLogin(loginTrigger))
            }
        }
    }

    /**
     * Lora 轮播点击：已有多个 LoRA 时展示切换弹框。
     */
    fun onLoraCarouselTapped() {
        val isOverseaGuest = Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
        when {
            isOverseaGuest -> {
                mainEventViewModel?.dispatchEvent(NavigationTarget.OpenLoraCreation(null))
            }

            // Logged-in users see the switch alert only in the Enable state with two or more valid
            // LoRAs; any other state makes the tap a no-op.
            AccountManager.isLogin() || Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion()) -> {
                val loraData = uiState.value.homeLoraData
                if (loraData != null &&
                    mapLoraState(loraData) is HomeCreatorDnaState.Enable &&
                    loraData.validLoraList.size > 1
                ) {
                    AnalyticsUtil.trackEventWithParams(
                        "clone_switch_click", mapOf("page_name" to "首页")
                    )
                    val taskId = loraData.currentLoraSnapShot?.taskId
                    // A missing current task id is stored as an empty switch task id.
                    val switchTaskId = taskId ?: ""
                    updateState {
                        copy(
                            showLoraSwitchAlert = true,
                            loraSwitchTaskId = switchTaskId
                        )
                    }
                }
            }

            else -> {
                val loginTrigger = AppLoginTrigger.HOME_PAGE_LORA
                mainEventViewModel?.dispatchEvent(NavigationTarget.NavigateToLogin(loginTrigger))
            }
        }
    }

    /**
     * 申诉回复弹窗点击：关闭弹窗并打开 LoRA 创建页。
     */
    fun onAppealReplyClick() {
        AnalyticsUtil.trackEventWithParams(
            "appeal_reply_click", mapOf("has_reward" to "true")
        )
        // Resets the popup to a default state before anything else, then starts the manager
        // refresh without waiting for it. Navigation to LoRA creation is dispatched right away.
        updateState { copy(loraReplyPopupSheet = LoraReplyPopupSheetState()) }
        viewModelScope.launch {
            onLoraReplyPopupCreateAction()
        }

        mainEventViewModel?.dispatchEvent(NavigationTarget.OpenLoraCreation(null))
    }

    /** 关闭申诉回复弹窗并清空状态。 */
    fun resetLoraReplyPopup() {
        updateState { copy(loraReplyPopupSheet = LoraReplyPopupSheetState()) }
    }

    /**
     * 点击创作者 DNA 入口 -> 打开编辑面板。
     */
    fun onCreatorDnaTapped(card: HomeCardV2Item, mediaType: MediaType) {
        reportHomepageClickEvent()
        // The card's deeplink is put on both the panel state's label and the navigation target's
        // label.
        val entry = PanelState.OpenCreatorDnaPanelState(card.id)
        val deeplink = card.deeplink
        entry.label = deeplink
        // Nothing is built or sent when no event ViewModel has been injected.
        mainEventViewModel?.let { eventViewModel ->
            val target = NavigationTarget.OpenEditPanel(
                entry,
                AgentEnterFromType.HOME_CREATOR_DNA,
                visualRequirementGroups = card.sopTargetRequirements.flattenParts(),
                mediaType = mediaType,
                position = 0,
            )
            target.label = deeplink
            eventViewModel.dispatchEvent(target)
        }
    }

    /** Inspirations library: a scene opens like a home scene. */
    fun onSceneCreateClick(scene: HomeSceneDisplay) = handleIntent(HomeUiEvent.SceneTapped(scene))

    /** Inspirations library: a hot pick opens like a home hot pick. */
    fun onHotPickUseClick(hotPick: HomeHotPickDisplay) = handleIntent(HomeUiEvent.HotPickTapped(hotPick))

    /** Inspirations library: "use this style" of a creator opens the editor's creator DNA panel. */
    fun onCreatorDnaClick(item: HomeCreatorDnaDisplay) {
        // Unlike onCreatorDnaTapped, no media type or label is passed here; the resource id alone
        // picks the creator.
        reportHomepageClickEvent()
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(
                PanelState.OpenCreatorDnaPanelState(item.resourceId),
                AgentEnterFromType.HOME_CREATOR_DNA,
                visualRequirementGroups = item.visualRequirementGroups,
                position = 0,
            )
        )
    }

    /** Inspirations library: applying a makeup look opens the editor's makeup panel with it. */
    fun onMakeupCreateClick(look: HomeMakeupLookDisplay) {
        reportHomepageClickEvent()
        // Positional arguments in MakeupApplyParam constructor order, with INSPIRATIONS marking
        // the surface the look came from.
        val param = MakeupApplyParam(
            look.lookId, look.artistId, MakeupSourceSurface.INSPIRATIONS, look.name,
            look.nonMemberTrialImageCount, look.visualRequirementGroups,
        )
        mainEventViewModel?.dispatchEvent(
            NavigationTarget.OpenEditPanel(
                PanelState.MakeupState(param),
                AgentEnterFromType.HOME_MAKEUP,
                visualRequirementGroups = look.visualRequirementGroups,
                position = 0,
            )
        )
    }

    /**
     * Public so callers can re-pull LoRA status after returning to the screen; init calls it once.
     */
    fun refreshLoraState() {
        val mainCase = Picchi.mainCase
        // Whatever validLoraData holds at this moment is copied into the UI state, without waiting
        // for the refresh to complete.
        mainCase.loraManager.refreshValidLoraList()
        // Pushes the manager's current validLoraData into the UI state right after the refresh, so
        // homeLoraData may be null if the manager has none yet.
        updateLoraState(mainCase.loraManager.validLoraData.value)
    }

    /**
     * 有待展示的申诉回复时直接尝试展示；否则拉取申诉回复，奖励发放成功或处理中时展示弹窗。
     *
     * @return 弹窗是否已展示
     */
    suspend fun showHomeLoraReplyPopupIfNeeded(): Boolean {
        // A stored reply is retried first and no new fetch is made while one is pending. It is
        // cleared only when shown, so a blocked reply stays for a later call.
        val pending = pendingLoraReply
        if (pending != null) {
            val shown = showLoraReplyPopup(pending)
            if (shown) {
                pendingLoraReply = null
            }
            return shown
        }
        // A null result or any other type returns false.
        val res = Picchi.mainCase.projectManager.getLoraReplyPopup() as? LoraReplyPopupRes ?: return false
        val replyId = res.taskId
        // A popup needs hasPopup, a non-empty task id and a reply. Only SUCCESS or PENDING
        // grants show it, and granted is true only for SUCCESS.
        if (res.hasPopup && replyId.isNotEmpty()) {
            val reward = res.replyPopup ?: return false
            val grantResult = reward.rewardGrantResult
            if (grantResult != LoraRewardGrantResult.SUCCESS && grantResult != LoraRewardGrantResult.PENDING) {
                return false
            }
            val granted = grantResult == LoraRewardGrantResult.SUCCESS
            // Example: a SUCCESS grant shows with granted true and a PENDING grant shows with
            // granted false. A fetched reply that is blocked from showing is not saved to
            // pendingLoraReply, so it is not retried from here.
            return showLoraReplyPopup(LoraReplyPopupSheetState(true, granted, reward.reply, replyId))
        }
        return false
    }

    /**
     * 展示申诉回复弹窗；切换弹框、底部弹框或其他弹窗正在展示时不展示。
     *
     * @return 弹窗是否处于展示状态
     */
    fun showLoraReplyPopup(state: LoraReplyPopupSheetState): Boolean {
        // While LoRA is disabled nothing is shown, and the false result keeps any pending reply
        // stored.
        if (!isLoraEnabled.value) {
            return false
        }
        val current = uiState.value
        // When a popup is already visible, its state is left as is and the method reports it as
        // shown.
        if (!current.loraReplyPopupSheet.visible) {
            // The popup never stacks on the LoRA switch alert, the LoRA bottom sheet, or whatever
            // ComposeViewHolder.composeView holds.
            if (current.showLoraSwitchAlert || current.loraBottomSheetState.showLoraBottomSheet || ComposeViewHolder.composeView != null) {
                // Returning false here lets the caller keep the reply pending and retry later.
                return false
            }
            updateState { copy(loraReplyPopupSheet = state) }
            val replyId = state.taskId
            // An empty task id still shows the popup but is never consumed or tracked.
            if (replyId.isNotEmpty()) {
                // Consumption runs once per reply id for the life of this ViewModel, so re-showing
                // the same id does not consume it again. Every branch of a shown popup returns
                // true.
                if (!reportedLoraIds.contains(replyId)) {
                    reportedLoraIds.add(replyId)
                    Picchi.mainCase.projectManager.consumeLoraReplyPopup(replyId)
                    return true
                }
            }
        }
        return true
    }

    fun updateLoraState(entity: ValidLoraData?) {
        // Accepts null, which clears the LoRA data and makes LoRA taps exit early.
        updateState { copy(homeLoraData = entity) }
    }

    companion object {
        private const val TAG = "HomeViewModel"

        /**
         * 上报 edit_clone_click 埋点（仅登录用户），附带所有 lora_id。
         */
        fun reportEditCloneClick() {
            // The homepage click is reported for everyone, while edit_clone_click goes out only
            // for logged-in users.
            reportHomepageClickEvent()
            if (!AccountManager.isLogin()) return

            // 收集所有 lora_id 并用逗号连接
            val ids = Picchi.mainCase.loraManager.hintItems.value
                .map { item -> item.getRecordIdText() }
                .joinToString(",")

            // Example: hint items with record ids a and b give lora_id "a,b"; no hint items give
            // an empty string.
            val paramsMap = mutableMapOf("source" to "首页", "lora_id" to ids)

            AnalyticsUtil.trackEventWithParams("edit_clone_click", paramsMap)
        }

        fun reportHomepageClickEvent() {
            Log.d(TAG, "[reportHomepageClickEvent] 埋点: picchi_homepage_click")
            AnalyticsUtil.trackEvent("picchi_homepage_click")
        }

        /**
         * 将 DeepLink 的 source 参数统一设置为 home_spotlight_card，其余参数保持不变。
         */
        fun withSpotlightSource(deepLinkStr: String): String {
            // Returns the input unchanged when source already equals home_spotlight_card, so the
            // result is stable when applied twice.
            val uri = Uri.parse(deepLinkStr)
            val source = uri.getQueryParameter("source")
            if (source == "home_spotlight_card") return deepLinkStr

            // clearQuery keeps the scheme, authority, path and fragment. Every key except source
            // is re-added with all of its values, so repeated keys survive.
            val rebuild = uri.buildUpon().clearQuery()
            uri.queryParameterNames
                .filter { it != "source" }
                .forEach { key ->
                    uri.getQueryParameters(key).forEach { value ->
                        rebuild.appendQueryParameter(key, value)
                    }
                }
            // Source always ends up last. Example: ?source=x&a=1&a=2 becomes
            // ?a=1&a=2&source=home_spotlight_card.
            rebuild.appendQueryParameter("source", "home_spotlight_card")
            return rebuild.build().toString()
        }
    }

    private suspend fun onLoraReplyPopupCreateAction(){
        try {
            // The unread count refresh below runs whether or not this trial check throws.
            Picchi.mainCase.getLoraManager().refreshLoraTrialCheck()
        }catch (e: Throwable){
            // 失败被忽略，继续执行后续刷新
        }
        Picchi.mainCase.getLoraManager().refreshFeedbackUnreadCount()
    }
    // 按目标尺寸依次预加载创作者 DNA 肖像图，协程失活时停止
    internal suspend fun prefetchCreatorDnaPortraits(
        urls: List<String>,
        context: Context,
        targetWidth: Int,
        targetHeight: Int,
    ) {
        // Requests run one after another, because each execute suspends until its image is done.
        // Cancellation is checked before every URL, so at most the in-flight request runs after
        // the scope stops.
        urls.forEach { url ->
            if (!coroutineContext.isActive) return
            val request = ImageRequest.Builder(context)
                .data(url)
                .size(targetWidth, targetHeight)
                .scale(Scale.FILL)
                .precision(Precision.INEXACT)
                .build()
            // The result of execute is discarded; the only effect is that the image goes through
            // the shared loader.
            SingletonImageLoader.get(context).execute(request)
        }
    }
}
