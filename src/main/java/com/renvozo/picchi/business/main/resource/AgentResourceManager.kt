/*
 * Fetches three remote resources (agent config v2, live creator DNA and preset list v3) on
 * Picchi.scope with Dispatchers.IO, saves each successful response as JSON on local storage, then
 * publishes its parts through StateFlows. Outside code reads them through the read-only flow
 * views. Each request path checks a busy flag for its resource, calls the API, saves and then
 * applies on success, and clears the flag in finally. Errors are only logged. resolvePresetName
 * reads the current values of these flows and of other managers' flows to map a preset id to a
 * display title.
 */
package com.renvozo.picchi.business.main.resource

import com.renvozo.konnect.core.io.encodeToBuffer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.new_.function.AgentConfigApi
import kotlinx.coroutines.Dispatchers
import app.makeup.AgentMakeupConfig
import app.serializers.JsonHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AgentResourceManager {

    // ── agent_resource_v2 ────────────────────────────────────────────────
    internal val agentConfigV2Storage = PicchiWholeConfigStorage("agent_resource", "config_v2.json")
    private val agentConfigV2Requester: suspend () -> OperationResult<AgentResourceV2Info> = { AgentConfigApi.getAgentConfigV2() }
    /**
     * Plain Boolean set and cleared only inside refreshAgentConfigV2, so a refresh that starts
     * while another is running returns at once.
     */
    private var isRefreshingConfigV2 = false

    // ── CreatorDNA Live ─────────────────────────────────────────────────
    internal val liveCreatorDnaStorage: PicchiWholeConfigStorage? = PicchiWholeConfigStorage("agent_resource", "creator_dna_live.json")
    /**
     * Typed nullable, so both requestLiveCreatorDNA and refreshLiveCreatorDNA return early when it
     * is null.
     */
    private val liveCreatorDnaRequester: (suspend () -> OperationResult<CreatorDNALiveInfo>)? = { AgentConfigApi.getCreatorDnaLiveConfig() }
    private var isRefreshingLiveCreatorDna = false

    // ── 暴露给外部的 Flow ───────────────────────────────────────────────
    internal val agentConfigV2Logger: (String) -> Unit = { msg -> PicchiLogger.info("AgentResourceManager", msg) }

    /**
     * Written only by handleRequestAgentConfigV2, from the bubbles field of each successful v2
     * response.
     */
    internal val bubbleConfigState = MutableStateFlow<List<AgentBubbleV2Item>>(emptyList())
    val bubbleConfigFlow: StateFlow<List<AgentBubbleV2Item>> = bubbleConfigState.asStateFlow()

    internal val creatorDnaState = MutableStateFlow<List<AgentCreatorDNAItem>>(emptyList())
    val creatorDnaFlow: StateFlow<List<AgentCreatorDNAItem>> = creatorDnaState.asStateFlow()

    /**
     * Written only by applyLiveCreatorDna, which drops items whose resourceId is blank.
     */
    private val liveCreatorDnaState = MutableStateFlow<List<AgentCreatorDNAItem>>(emptyList())
    val liveCreatorDnaFlow: StateFlow<List<AgentCreatorDNAItem>> = liveCreatorDnaState.asStateFlow()

    /**
     * Starts as a default AgentMakeupConfig() and is replaced by the makeup field of every
     * successful v2 response.
     */
    internal val agentConfigState = MutableStateFlow(AgentMakeupConfig())
    val agentConfigFlow: StateFlow<AgentMakeupConfig> = agentConfigState.asStateFlow()

    internal val presetListState = MutableStateFlow<List<PresetCategory>>(emptyList())
    val presetListFlow: StateFlow<List<PresetCategory>> = presetListState.asStateFlow()


    // ── 公开方法 ─────────────────────────────────────────────────────────
    private var isRequestingPresetListV3 = false

    /**
     * 异步请求 preset_list v3 资源并应用到内存 flow。
     */
    fun requestPresetListV3() {
        // The flag is checked inside the launched coroutine, so a second call still launches, but
        // that coroutine returns at once while the first request runs.
        Picchi.scope.launch(Dispatchers.IO) {
            if (isRequestingPresetListV3) return@launch
            isRequestingPresetListV3 = true
            try {
                // No catch here, unlike refreshAgentConfigV2, so an exception from the call leaves
                // the coroutine once finally has cleared the flag.
                when (val result = AgentConfigApi.getPresetListV3()) {
                    is OperationResult.ErrorResult -> {
                        PicchiLogger.info("AgentResourceManager", "requestPresetListV3 error: ${result.message}")
                    }
                    is OperationResult.SuccessResult2 -> {
                        handleRequestPresetListV3(result.data)
                        PicchiLogger.info("AgentResourceManager", "requestPresetListV3 categoryCount=${result.data.categories.size}")
                    }
                }
            } finally {
                // Runs on error, success or exception, so later calls are never blocked.
                isRequestingPresetListV3 = false
            }
        }
    }

    fun requestAgentConfigV2() {
        Picchi.scope.launch(Dispatchers.IO) {
            refreshAgentConfigV2()
        }
    }

    fun requestLiveCreatorDNA() {
        // Returns before launching anything when no requester exists.
        if (liveCreatorDnaRequester == null) return
        Picchi.scope.launch(Dispatchers.IO) {
            refreshLiveCreatorDNA()
        }
    }

    /**
     * 按「预设 id」依次在首页卡片、保存卡片、弹窗、首页气泡、agent 气泡、preset 列表、首页预设中查找展示用名称；
     * 均未找到非空名称时返回 null。
     */
    fun resolvePresetName(presetId: String): String? {
        // A blank id such as "  " returns null before any source is searched.
        if (presetId.isBlank()) return null
        val mainCase = Picchi.mainCase
        // Each source takes the first item with a matching id and trims its title. A blank title
        // falls through to the next source, so a home card titled "  " followed by a saved card
        // titled "Foo" gives "Foo". The non-local return in let ends the whole function.
        mainCase.homeResourceManager.cardsFlow.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        mainCase.saveConfigManager.cards.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        mainCase.popupManager.popups.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        mainCase.homeResourceManager.bubblesFlow.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        // This manager's own bubbles from config v2, checked after the home bubbles.
        bubbleConfigState.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        // Categories are searched through findPresetById, not through a flat firstOrNull.
        presetListState.value.findPresetById(presetId)?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        mainCase.homeResourceManager.presetsFlow.value
            .firstOrNull { it.id == presetId }?.title
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        return null
    }


    // ── 内部逻辑 ─────────────────────────────────────────────────────────

    private suspend fun refreshAgentConfigV2() {
        if (isRefreshingConfigV2) return
        isRefreshingConfigV2 = true
        try {
            when (val resp = agentConfigV2Requester()) {
                is OperationResult.ErrorResult -> agentConfigV2Logger("requestAgentConfigV2 error: ${resp.message}")
                is OperationResult.SuccessResult2 -> {
                    handleRequestAgentConfigV2(resp.data)
                    agentConfigV2Logger("requestAgentConfigV2 result: ${resp.data}")
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from the requester and any exception that
            // handleRequestAgentConfigV2 does not handle itself.
            agentConfigV2Logger("requestAgentConfigV2 decode error: ${e.message}")
        } finally {
            isRefreshingConfigV2 = false
        }
    }

    private suspend fun refreshLiveCreatorDNA() {
        // A missing storage also stops the refresh, because a successful response is always
        // written before it is applied.
        if (liveCreatorDnaRequester == null || liveCreatorDnaStorage == null) return
        if (isRefreshingLiveCreatorDna) return
        isRefreshingLiveCreatorDna = true
        try {
            when (val resp = liveCreatorDnaRequester()) {
                is OperationResult.ErrorResult -> agentConfigV2Logger("requestLiveCreatorDNA error: ${resp.message}")
                is OperationResult.SuccessResult2 -> {
                    // The write has its own catch, so a failed save is logged and
                    // applyLiveCreatorDna still runs.
                    try {
                        val json = JsonHolder.json.encodeToString(CreatorDNALiveInfo.serializer(), resp.data)
                        liveCreatorDnaStorage.write(json)
                    } catch (e: Exception) {
                        agentConfigV2Logger("saveLiveCreatorDNA error: ${e.message}")
                    }
                    applyLiveCreatorDna(resp.data)
                }
            }
        } catch (e: Exception) {
            agentConfigV2Logger("requestLiveCreatorDNA decode error: ${e.message}")
        } finally {
            isRefreshingLiveCreatorDna = false
        }
    }

    private suspend fun handleRequestAgentConfigV2(info: AgentResourceV2Info) {
        // Saving comes first and always runs, even when none of the values below changed.
        saveAgentConfigV2ToLocal(info)

        // The size comparison decides quickly when the lengths differ. Otherwise list equality
        // compares item by item. StateFlow already ignores equal values, so this check mainly
        // controls the "change" log.
        val isBubblesChanged = info.bubbles.size != bubbleConfigState.value.size || info.bubbles != bubbleConfigState.value
        if (isBubblesChanged) {
            bubbleConfigState.value = info.bubbles
            agentConfigV2Logger("bubbleV2 change")
        }
        val isCreatorDnaChanged = info.creatorDNA.size != creatorDnaState.value.size || info.creatorDNA != creatorDnaState.value
        if (isCreatorDnaChanged) {
            creatorDnaState.value = info.creatorDNA
            agentConfigV2Logger("creatorDNA change")
        }

        // Assigned without a comparison. StateFlow emits only if the new config is not equal to
        // the current one.
        agentConfigState.value = info.makeup
    }

    internal fun applyLiveCreatorDna(info: CreatorDNALiveInfo) {
        // Entries with resourceId "" or "  " are removed before publishing.
        liveCreatorDnaState.value = info.creatorDNALive.filter { it.resourceId.isNotBlank() }
    }

    /**
     * Failures are logged and not rethrown, so the caller goes on to update the flows.
     */
    private suspend fun saveAgentConfigV2ToLocal(info: AgentResourceV2Info) {
        try {
            val json = JsonHolder.json.encodeToString(AgentResourceV2Info.serializer(), info)
            agentConfigV2Storage.write(json)
            agentConfigV2Logger("saveAgentConfigV2ToLocal: success: $json")
        } catch (e: Exception) {
            agentConfigV2Logger("saveAgentConfigV2ToLocal error: ${e.message}")
        }
    }

    private suspend fun handleRequestPresetListV3(info: PresetListV3Info) {
        savePresetListV3ToLocal(info)
        val categories = info.categories
        // The same size-then-equality check as for bubbles, with the log as the only extra effect.
        if (categories.size != presetListState.value.size || categories != presetListState.value) {
            presetListState.value = categories
            PicchiLogger.info("AgentResourceManager", "presetV3 categories change categoryCount=${categories.size}")
        }
    }

    private suspend fun savePresetListV3ToLocal(info: PresetListV3Info) {
        // Built outside the try, so only the encode and write steps below are covered by the
        // catch.
        val filePath = "${Picchi.konnectIo.createDirectory("agent_resource")}/preset_list_v3.json"
        try {
            val json = JsonHolder.json.encodeToString(PresetListV3Info.serializer(), info)
            // check throws IllegalStateException when writeToFile returns false, and the catch
            // then logs the path.
            check(json.encodeToBuffer().writeToFile(filePath)) { "write failed, path=$filePath" }
            PicchiLogger.info("AgentResourceManager", "savePresetListV3ToLocal: success categoryCount=${info.categories.size}")
        } catch (e: Exception) {
            PicchiLogger.info("AgentResourceManager", "savePresetListV3ToLocal error: ${e.message}")
        }
    }
}
