/*
 * Keeps the home screen's configuration in StateFlows, filled first from local cache files and
 * then from network responses. loadLocalConfigAndRequest is the entry point. It restores the older
 * config.json and the cached v2 config into the flows, then launches background requests that
 * rewrite each cache and update the flows, plus a marketing-entry fetch filtered to the app
 * language. A per-request flag makes a second call return early while one is already in flight.
 * Cards pass through an onboarding step that can swap the survey's card into the replaceable slot,
 * and most lists are reassigned only when their contents differ.
 */
package com.renvozo.picchi.business.main.home

import com.renvozo.konnect.core.io.encodeToBuffer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.Language
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.business.main.resource.PicchiWholeConfigStorage
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.makeup.HomeMakeupConfig
import app.serializers.JsonHolder

class HomeResourceManager {

    /**
     * Holds the v2 config as JSON text in the home_resource directory; the older config is written
     * separately as config.json in that directory through konnectIo.
     */
    private val storage = PicchiWholeConfigStorage("home_resource", "config_v2.json")
    /**
     * Each flag is set while its request runs, so an overlapping call returns at once; each is
     * cleared in a finally block so a failed request does not block later refreshes.
     */
    private var isRequestingConfig = false
    private var isRefreshingConfigV2 = false
    private var isRefreshingMarketingEntry = false

    /**
     * The refresh functions call the network through these function values rather than through
     * HttpApi directly.
     */
    val configV2Requester: suspend () -> OperationResult<HomeConfigV2Info> = { HttpApi.getHomeConfigV2() }
    val marketingEntryRequester: suspend () -> OperationResult<HomeMarketingDistributionResponse> =
        { HttpApi.getHomeMarketingEntry() }
    /**
     * The features picked during onboarding (this run's MainCase copy, else as the survey stored
     * them on an earlier run); null until the survey is saved, and then the cards are shown as received.
     */
    val featureSurveySelectionProvider: () -> List<com.renvozo.picchi.business.onboarding.FeatureSurveyItem>? =
        { Picchi.mainCase.featureSurveySelection.value ?: com.renvozo.picchi.business.onboarding.FeatureSurveyRepo.getFeatureSurveySelection() }

    /**
     * Tags every message with this class's name.
     */
    val logger: (String) -> Unit = { message -> PicchiLogger.instance.info("HomeResourceManager", message) }

    private val bubblesState = MutableStateFlow<List<AgentBubbleV2Item>>(emptyList())
    val bubblesFlow: StateFlow<List<AgentBubbleV2Item>> = bubblesState.asStateFlow()

    private val scenesState = MutableStateFlow<List<HomeSceneItem>>(emptyList())
    private val hotPicksState = MutableStateFlow<List<HomeHotPickItem>>(emptyList())

    private val headerState = MutableStateFlow<HomeBrandV2Info?>(null)
    /**
     * The server's card list before onboarding substitution; it is kept so the swap can be redone
     * against the original order whenever the survey selection changes, while cardsState holds the
     * list actually shown.
     */
    private var cards: List<HomeCardV2Item> = emptyList()
    private val cardsState = MutableStateFlow<List<HomeCardV2Item>>(emptyList())
    val cardsFlow: StateFlow<List<HomeCardV2Item>> = cardsState.asStateFlow()
    private val presetsState = MutableStateFlow<List<HomePresetV2Item>>(emptyList())
    val presetsFlow: StateFlow<List<HomePresetV2Item>> = presetsState.asStateFlow()
    private val bannerState = MutableStateFlow<HomeInspirationEntryV2Info?>(null)
    val bannerFlow: StateFlow<HomeInspirationEntryV2Info?> = bannerState.asStateFlow()
    private val floatingBannerState = MutableStateFlow<HomeRecommendedInputsV2Info?>(null)
    val floatingBannerFlow: StateFlow<HomeRecommendedInputsV2Info?> = floatingBannerState.asStateFlow()
    private val marketingEntriesState = MutableStateFlow<List<HomeMarketingEntryInfo>>(emptyList())
    val marketingEntriesFlow: StateFlow<List<HomeMarketingEntryInfo>> = marketingEntriesState.asStateFlow()
    private val scenesV2State = MutableStateFlow<List<HomeSceneV2Item>>(emptyList())
    val scenesV2Flow: StateFlow<List<HomeSceneV2Item>> = scenesV2State.asStateFlow()
    private val creatorDnaState = MutableStateFlow<List<HomeCreatorDnaItem>>(emptyList())
    val creatorDnaFlow: StateFlow<List<HomeCreatorDnaItem>> = creatorDnaState.asStateFlow()
    /**
     * Starts from a default HomeMakeupConfig until a cached or fetched config replaces it.
     */
    private val configV2State = MutableStateFlow(HomeMakeupConfig())
    val configV2Flow: StateFlow<HomeMakeupConfig> = configV2State.asStateFlow()

    /**
     * Synchronized on the instance, as is the card block in applyConfigV2, so the survey collector
     * and a config update cannot interleave their writes to cardsState. Example: cards [A,
     * B(replaceable), C] and a survey item carrying card X gives [A, X, C].
     */
    @Synchronized
    private fun updateCardsWithOnboarding(onboardingItems: List<com.renvozo.picchi.business.onboarding.FeatureSurveyItem>? = null) {
        // An explicit argument (from the collector) wins over the provider's lookup.
        val items = onboardingItems ?: featureSurveySelectionProvider()
        // Only the first survey item that has a card is used; any later ones are ignored.
        val selectedCard = items?.firstOrNull { it.card != null }?.card
        // With no replaceable card this is -1, which fails the indices check below, so the list is
        // shown unchanged.
        val replaceableIndex = cards.indexOfFirst { it.isReplaceable }

        if (selectedCard != null && replaceableIndex in cards.indices) {
            // Edits a copy so cards keeps the server's version for the next recomputation.
            cardsState.value = cards.toMutableList().also { list ->
                // The card picked during onboarding takes the replaceable slot
                list[replaceableIndex] = HomeCardV2Item(
                    deeplink = selectedCard.deeplink,
                    icon = selectedCard.icon,
                    id = selectedCard.id,
                    isReplaceable = selectedCard.isReplaceable,
                    subTitle = selectedCard.subtitle,
                    title = selectedCard.title,
                    isHighlighted = selectedCard.isHighlighted,
                )
            }
        } else {
            cardsState.value = cards
        }
    }

    fun loadLocalConfigAndRequest() {
        // createDirectory returns the directory path, to which the older config's file name is
        // appended.
        val filePath = Picchi.konnectIo.createDirectory("home_resource") + "/config.json"
        // 从本地文件读取配置
        if (!Picchi.konnectIo.exists2(filePath)) {
            PicchiLogger.instance.info("HomeResourceManager", "readConfigFromLocal: config file not exists")
        } else {
            try {
                val file = File(filePath)
                // If the file vanished after the first check, the throw below sends control to the
                // catch so the case is only logged.
                if (file.exists()) {
                    val jsonString = file.readBytes().decodeToString()
                    // A decode failure is caught and logged, and the flows keep their current
                    // values.
                    val config = JsonHolder.json.decodeFromString(HomeConfig.serializer(), jsonString)
                    bubblesState.value = config.bubbles.map { it.toAgentItem() }
                    scenesState.value = config.scenes
                    hotPicksState.value = config.hotPicks
                    PicchiLogger.instance.info("HomeResourceManager", "readConfigFromLocal: success")
                } else {
                    throw IllegalArgumentException("File does not exist at path: $filePath")
                }
            } catch (e: Exception) {
                LogUtil.logWithPrefix(
                    "readConfigFromLocal error: ", e.message, PicchiLogger.instance, "HomeResourceManager"
                )
            }
        }

        // The older config's request runs on IO; the v2 restore below continues on the caller's
        // thread without waiting for it.
        Picchi.scope.launch(Dispatchers.IO){
            if(isRequestingConfig){
                return@launch
            }
            // Set after the check inside the coroutine, so only a call that finds the flag already
            // set is skipped.
            isRequestingConfig = true
            try {
            when (val result = HttpApi.getHomeConfig()) {
                is OperationResult.SuccessResult2 -> {
                    applyRequestedConfig(result.data)
                    PicchiLogger.instance.info("HomeResourceManager", "requestConfig result: ${result.data}")
                }
                is OperationResult.ErrorResult -> {
                    LogUtil.logWithPrefix(
                        "requestConfig error: ", result.message, PicchiLogger.instance, "HomeResourceManager"
                    )
                }
            }
            } finally {
                isRequestingConfig = false
            }
        }
        try {
            // A null result means nothing was cached yet, which is logged and not treated as an
            // error.
            val jsonString = storage.read()
            if (jsonString == null) {
                logger("restoreHomeConfigV2: config file not exists")
            } else {
                val config = JsonHolder.json.decodeFromString(HomeConfigV2Info.serializer(), jsonString)
                headerState.value = config.homeBrand
                // Assigned directly rather than to cardsState, so updateCardsWithOnboarding below
                // can apply the survey card before anything is shown.
                cards = config.homeCard
                presetsState.value = config.homePreset
                bannerState.value = config.inspirationEntry
                floatingBannerState.value = config.recommendedInputs
                scenesV2State.value = config.scenes
                creatorDnaState.value = config.creatorDnaPlaza
                configV2State.value = config.makeup
                updateCardsWithOnboarding()
                logger("restoreHomeConfigV2: success")
            }
        } catch (e: Exception) {
            logger("restoreHomeConfigV2 error: ${e.message}")
        }
        // V2 and marketing requests run in separate coroutines, so a slow or failing one does not
        // hold up the other.
        Picchi.scope.launch(Dispatchers.IO) {
            refreshHomeConfigV2()
        }
        Picchi.scope.launch(Dispatchers.IO) {
            refreshHomeMarketingEntry()
        }
        // A survey answered now (OnboardingCase) puts its card in the replaceable slot at once.
        Picchi.scope.launch { Picchi.mainCase.featureSurveySelection.collect { if (it != null) updateCardsWithOnboarding(it) } }
    }

    /**
     * Writes the older config as JSON; a false result from writeToFile becomes an
     * IllegalStateException via check, which is caught and logged, so a failed write never stops
     * the in-memory update.
     */
    private suspend fun saveToLocal(config: HomeConfig) {
        val filePath = Picchi.konnectIo.createDirectory("home_resource") + "/config.json"
        try {
            val jsonString = JsonHolder.json.encodeToString(HomeConfig.serializer(), config)

            val dataBuffer = jsonString.encodeToBuffer()
            check(dataBuffer.writeToFile(filePath)) { "write failed, path=$filePath" }
            PicchiLogger.instance.info("HomeResourceManager", "saveToLocal: success: $jsonString")
        } catch (e: Exception) {
            LogUtil.logWithPrefix("saveToLocal error: ", e.message, PicchiLogger.instance, "HomeResourceManager")
        }
    }

    /**
     * On success the response is cached before it is applied, so the next start restores the
     * latest data even if applying it is interrupted.
     */
    private suspend fun refreshHomeConfigV2() {
        if (isRefreshingConfigV2) return
        isRefreshingConfigV2 = true
        try {
            when (val result = configV2Requester()) {
                is OperationResult.SuccessResult2 -> {
                    saveConfigV2ToLocal(result.data)
                    applyConfigV2(result.data)
                    logger("requestConfigV2 result: ${result.data}")
                }
                is OperationResult.ErrorResult -> {
                    logger("requestConfigV2 error: ${result.message}")
                }
            }
        } catch (e: Exception) {
            logger("requestConfigV2 decode error: ${e.message}")
        } finally {
            isRefreshingConfigV2 = false
        }
    }

    /**
     * Marketing entries are not cached; until this succeeds the flow stays an empty list.
     */
    private suspend fun refreshHomeMarketingEntry() {
        if (isRefreshingMarketingEntry) return
        isRefreshingMarketingEntry = true
        try {
            when (val result = marketingEntryRequester()) {
                is OperationResult.SuccessResult2 -> {
                    marketingEntriesState.value = filterByLanguage(result.data.items)
                    logger("homeMarketingEntry updated")
                }
                is OperationResult.ErrorResult -> {
                    logger("homeMarketingEntry error: ${result.message}")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger("homeMarketingEntry error: ${e.message}")
        } finally {
            isRefreshingMarketingEntry = false
        }
    }

    /**
     * A serialization or write failure is logged only; the caller goes on to apply the config in
     * memory.
     */
    private suspend fun saveConfigV2ToLocal(config: HomeConfigV2Info) {
        try {
            val jsonString = JsonHolder.json.encodeToString(HomeConfigV2Info.serializer(), config)
            storage.write(jsonString)
            logger("saveConfigV2ToLocal: success")
        } catch (e: Exception) {
            logger("saveConfigV2ToLocal error: ${e.message}")
        }
    }

    /**
     * Saves first, then replaces each list only when it differs, so collectors are not woken for
     * identical data.
     */
    private suspend fun applyRequestedConfig(config: HomeConfig) {
        saveToLocal(config);
        val newBubbles = config.bubbles.map { it.toAgentItem() }
        if (isListChanged(newBubbles, bubblesState.value)) {
            bubblesState.value = newBubbles
            PicchiLogger.instance.info("HomeResourceManager", "bubbles change")
        }
        if (isListChanged(config.scenes, scenesState.value)) {
            scenesState.value = config.scenes
            PicchiLogger.instance.info("HomeResourceManager", "scenes change")
        }
        if (isListChanged(config.hotPicks, hotPicksState.value)) {
            hotPicksState.value = config.hotPicks
            PicchiLogger.instance.info("HomeResourceManager", "hotPicks change")
        }
    }

    /**
     * The size check is a quick exit; List equality then compares elements pairwise in order, so
     * [a, b] against [b, a] counts as changed.
     */
    private fun <T> isListChanged(new: List<T>, old: List<T>): Boolean {
        if (new.size != old.size) return true
        return new != old // 调用 equals 比较每个元素
    }

    /**
     * Header, banners and makeup are assigned without comparison, since StateFlow already drops a
     * value equal to the current one; the lists go through isListChanged.
     */
    private fun applyConfigV2(config: HomeConfigV2Info) {
        headerState.value = config.homeBrand
        val newCards = config.homeCard
        // Compares and replaces cards under the same lock as updateCardsWithOnboarding, which it
        // calls while holding it; the lock is reentrant, so this does not deadlock.
        synchronized(this) {
            if (isListChanged(newCards, cards)) {
                cards = newCards
                updateCardsWithOnboarding()
                logger("homeCardV2 change")
            }
        }
        if (isListChanged(config.homePreset, presetsState.value)) {
            presetsState.value = config.homePreset
            logger("homePresetV2 change")
        }
        bannerState.value = config.inspirationEntry
        floatingBannerState.value = config.recommendedInputs
        if (isListChanged(config.scenes, scenesV2State.value)) {
            scenesV2State.value = config.scenes
            logger("scenesV2 change")
        }
        if (isListChanged(config.creatorDnaPlaza, creatorDnaState.value)) {
            creatorDnaState.value = config.creatorDnaPlaza
            logger("creatorDna change")
        }
        configV2State.value = config.makeup
        logger("homeConfigV2 updated")
    }

    /**
     * Turns each distribution item into an entry for the current language, dropping items with no
     * content for it, and orders them by sortOrder from high to low. Example: Japanese items with
     * sortOrder 1 and 5 come out as 5, 1, and an item with no "ja" key is left out.
     */
    private fun filterByLanguage(items: List<HomeMarketingDistributionItem>): List<HomeMarketingEntryInfo> {
        // A null app language falls back to Language.DEFAULT; Brazilian Portuguese is looked up
        // under the plain "pt" key.
        val langKey = when (Picchi.language ?: Language.DEFAULT) {
            Language.ZH_HANS -> "zh-Hans"
            Language.EN -> "en"
            Language.JA -> "ja"
            Language.KO -> "ko"
            Language.TH -> "th"
            Language.PT_BR -> "pt"
        }
        // The per-item fields (id, show type, sort order, tracking URLs) come from the item, and
        // the jump, image, title and login fields come from the language's content.
        return items.asSequence()
            .mapNotNull { item ->
                item.contents[langKey]?.let { content ->
                    HomeMarketingEntryInfo(
                        id = item.id,
                        showType = item.showType,
                        jumpType = content.jumpType,
                        jumpTarget = content.jumpTarget,
                        imgUrl = content.imgUrl,
                        title = content.title,
                        needLogin = content.needLogin,
                        sortOrder = item.sortOrder,
                        impressionUrls = item.impressionUrls,
                        clickUrls = item.clickUrls
                    )
                }
            }
            .sortedByDescending { it.sortOrder }
            .toList()
    }
}
