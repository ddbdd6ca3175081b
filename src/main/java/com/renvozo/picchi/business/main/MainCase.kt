package com.renvozo.picchi.business.main

import androidx.compose.foundation.gestures.O_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ApiResult
import com.renvozo.picchi.basic.Logger
import com.renvozo.picchi.basic.QueuedDispatcher
import com.renvozo.picchi.basic.resolveDirectory
import com.renvozo.picchi.business.guest.GuestConfig
import com.renvozo.picchi.business.guest.GuestIdentity
import com.renvozo.picchi.business.logretrieval.LogRetrievalCase
import com.renvozo.picchi.business.main.clean.CacheCleanupCase
import com.renvozo.picchi.business.main.home.HomeResourceManager
import com.renvozo.picchi.business.main.layerflow.FormulaEffectInitializer
import com.renvozo.picchi.business.main.lora.FaceLandmark
import com.renvozo.picchi.business.main.lora.LandmarkCache
import com.renvozo.picchi.business.main.lora.LoraManager
import com.renvozo.picchi.business.main.popup.PopupManager
import com.renvozo.picchi.business.main.resource.AgentConfigV2
import com.renvozo.picchi.business.main.resource.AgentResourceManager
import com.renvozo.picchi.business.main.resource.LiveCreatorDna
import com.renvozo.picchi.business.main.resource.PresetListV3
import com.renvozo.picchi.business.main.save.SaveConfigData
import com.renvozo.picchi.business.main.save.SaveConfigManager
import com.renvozo.picchi.business.subscription.GetRewardFree
import com.renvozo.picchi.business.subscription.GetRewardFreeLifetime
import com.renvozo.picchi.business.subscription.RewardInfo
import com.renvozo.picchi.businessv2.main.common.TransferUrlsRequest
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.businessv2.main.project.ProjectListState
import com.renvozo.picchi.businessv2.main.project.ProjectManagerCase
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.config.GetServiceCC
import com.renvozo.picchi.foundation.http.UserApi
import com.renvozo.picchi.foundation.http.helper.HttpClientHelper
import com.renvozo.picchi.foundation.http.new_.function.FunctionApi
import dispatcher.IoDispatcher
import serialization.appJson
import session.SessionHolder
import java.io.File
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

/**
 * Business layer main case.
 *
 * Coordinates business initialization, the user sign-in lifecycle
 * and the shared reward balances.
 */
class MainCase {
    val formulaEffectInitializer = FormulaEffectInitializer(null)
    val agentResourceManager = AgentResourceManager()
    val homeResourceManager = HomeResourceManager()
    val popupManager = PopupManager()

    val lazyComponent = lazy(O_2(1))

    var userDataReady = false

    var currentUserId: String? = null
    var userInitJob: CompletableDeferred<Unit>? = null
    var rewardInfo: RewardInfo? = null

    private val loraManagerDelegate = lazy { LoraManager() }

    private val landmarkCache by lazy { LandmarkCache() }

    // Global agent token balance flow (shared across app)
    private val _agentTokenBalance: MutableStateFlow<Int> = MutableStateFlow(0)
    val agentTokenBalanceFlow: StateFlow<Int> = _agentTokenBalance.asStateFlow()

    // Global lora time balance flow (shared across app)
    private val _loraTimeBalance: MutableStateFlow<Int> = MutableStateFlow(0)
    val loraTimeBalanceFlow: StateFlow<Int> = _loraTimeBalance.asStateFlow()

    private val _requestLoraManagerRefresh = MutableStateFlow(0)
    val projectManager = ProjectManagerCase()
    val cacheCleanupCase = CacheCleanupCase()
    val saveConfigManager = SaveConfigManager()
    val sessionHolder = SessionHolder()

    fun getLoraManager(): LoraManager = loraManagerDelegate.value

    /* ----------------- User Lifecycle ----------------- */

    suspend fun init() {
        HttpClientHelper.initClient()
        formulaEffectInitializer.initialize(Picchi.scope)
        homeResourceManager.load()

        // Restore the save config from the local file
        val saveIo = Picchi.konnectIo
        val saveConfigPath = "${saveIo.getDirectory("save_resource")}/save_config.json"
        if (!saveIo.exists(saveConfigPath)) {
            Logger.info("SaveConfigManager", "readConfigFromLocal: file not exists")
        } else {
            try {
                val file = File(saveConfigPath)
                // A second check on the same path; a missing file here throws, which the catch
                // below turns into a warning.
                if (!file.exists()) {
                    throw IllegalArgumentException("File does not exist at path: $saveConfigPath")
                }
                val text = file.readBytes().decodeToString()
                saveConfigManager.updateConfig(appJson.decodeFromString(SaveConfigData.serializer(), text).configs)
                Logger.info("SaveConfigManager", "readConfigFromLocal: success")
            } catch (e: Exception) {
                // A missing or unparsable file only logs, so a corrupt save config never stops
                // startup.
                Logger.warn("SaveConfigManager", "readConfigFromLocal error: ${e.message}")
            }
        }
        // Any cached config restored above is already applied when this fetch starts.
        saveConfigManager.fetchConfig()
        popupManager.load()
        Picchi.triggerDetector.refresh()
        getLoraManager().initialize()

        // Start fetching server CC early
        GetServiceCC.fetchServiceCc()

        // Signed out: user state is cleared first, then the guest state is refreshed and guest
        // projects may load. Signed in: the sign-in steps run before user data is built.
        if (!Picchi.providerHolder.hasBothUrls()) {
            initUserData(true)
            refreshGuestState()
            initGuestProjectDataIfNeeded()
        } else {
            signInHandle()
            initUserData(true)
        }

        // Restore agent resources from the local files
        val agentResources = agentResourceManager
        val log = agentResources.log
        try {
            val configJson = agentResources.configFile.read()
            if (configJson == null) {
                log("restoreAgentConfigV2: config file not exists")
            } else {
                val config = appJson.decodeFromString(AgentConfigV2.serializer(), configJson)
                agentResources.agentList.value = config.agentList
                agentResources.agentSettings.value = config.agentSettings
                agentResources.agentPreferences.value = config.agentPreferences
                log("restoreAgentConfigV2: success")
            }
        } catch (e: Exception) {
            log("restoreAgentConfigV2 error: ${e.message}")
        }
        val dnaFile = agentResources.dnaFile
        if (dnaFile != null) {
            try {
                val dnaJson = dnaFile.read()
                if (dnaJson != null) {
                    agentResources.applyLiveCreatorDna(appJson.decodeFromString(LiveCreatorDna.serializer(), dnaJson))
                }
            } catch (e: Exception) {
                log("restoreLiveCreatorDNA error: ${e.message}")
            }
        }
        // These fetches run after the local restore, and initUserData(true) skips them on first
        // init, so each runs once per startup.
        agentResources.fetchAgentConfig()
        agentResources.fetchLiveCreatorDna()

        val presetIo = Picchi.konnectIo
        val presetPath = "${presetIo.getDirectory("agent_resource")}/preset_list_v3.json"
        if (!presetIo.exists(presetPath)) {
            Logger.info("AgentResourceManager", "readPresetListV3FromLocal: file not exists")
        } else {
            try {
                val file = File(presetPath)
                if (!file.exists()) {
                    throw IllegalArgumentException("File does not exist at path: $presetPath")
                }
                val text = file.readBytes().decodeToString()
                val presetList = appJson.decodeFromString(PresetListV3.serializer(), text)
                agentResources.presetCategories.value = presetList.categories
                Logger.info(
                    "AgentResourceManager",
                    "readPresetListV3FromLocal: success categoryCount=${presetList.categories.size}"
                )
            } catch (e: Exception) {
                Logger.warn("AgentResourceManager", "readPresetListV3FromLocal error: ${e.message}")
            }
        }
        agentResources.fetchPresetList()

        startLogRetrievalIfNeeded()
    }

    private fun startLogRetrievalIfNeeded() {
        Picchi.scope.launch(IoDispatcher) {
            runCatching {
                // Waits at most 5000 ms for configuration; if it is not ready by then, log
                // retrieval is skipped for this launch.
                val configured = Picchi.waitUntilConfigured(5000L)
                if (configured) {
                    val gnum = Picchi.remoteConfig.provider?.getConfigs()?.get("gnum") as String?
                    val gnum2 = (gnum ?: "").trim()
                    // A missing or blank "gnum" value means there is nothing to retrieve.
                    if (gnum2.isNotEmpty()) {
                        LogRetrievalCase.retrieveLogs(gnum2, Picchi.logRetrievalCase)
                    }
                }
            }.onFailure { e1 ->
                Logger.info("MainCase", "Skip startup log retrieval: ${e1.message ?: ""}")
            }
        }
    }

    fun clearUselessRes() {
        Picchi.scope.launch(IoDispatcher) {
            val konnectIo = Picchi.konnectIo
            // Removes the whole temp directory asynchronously, so callers do not wait for the
            // delete.
            val tempDirPath = konnectIo.resolveDirectory("temp", true)
            konnectIo.delete(tempDirPath)
        }
    }

    suspend fun signIn() {
        // Lets other code wait on the deferred until user init finishes.
        userInitJob = CompletableDeferred()
        try {
            signInHandle()
            initUserData(false)
        } finally {
            userInitJob?.complete(Unit)
            userInitJob = null
        }
    }

    suspend fun signInHandle() {
        val sdkInitResult = UserApi.signInInit()

        // The SDK result is only logged; the reward claim and the guest asset migration run either
        // way.
        if (sdkInitResult is ApiResult.Success) {
            Logger.info("MainCase", "sign in user init Success")
        }

        claimFreeReward(false)
        migrateGuestAssetsAfterLogin()
    }

    fun signOut() {
        // Cleanup runs on QueuedDispatcher, and passing false also stops and restarts the
        // scheduler.
        Picchi.scope.launch(QueuedDispatcher) {
            cleanupUserData(false)
        }
    }

    suspend fun initUserData(isAppFirstInit: Boolean) {
        val configStore = Picchi.providerHolder

        val userId = if (configStore.hasBothUrls()) {
            // A signed-in state is taken to mean userId is present; if it is null, !! throws.
            configStore.account.userId()!!
        } else {
            getLoraManager().clearUserCache()
            Logger.verbose("MainCase", "No user currently singed in.")
            userInitJob?.complete(Unit)
            userInitJob = null
            return
        }
        // Skip when this user is already initialized
        if (currentUserId == userId) {
            userInitJob?.complete(Unit)
            userInitJob = null
            return
        } else {
            // State of the previous user is torn down before the new one is set up; this does
            // nothing if no user was active.
            cleanupUserData(isAppFirstInit)
        }
        currentUserId = userId
        // An empty id still becomes currentUserId, but no user tasks are scheduled for it.
        if (userId.isNotEmpty()) {
            Picchi.scheduler.startUserTasks(userId)
        }

        // Clears the previous user's rewards and balances at once, before the async refresh below
        // fills them again.
        rewardInfo = null
        _agentTokenBalance.value = 0
        _loraTimeBalance.value = 0

        Picchi.scope.launch(IoDispatcher) {
            // The claim runs before the balance query so the returned balance already includes it.
            if (isAppFirstInit) {
                claimFreeReward(isSignedInGuest = false)
            }
            requestRewardData()
        }
        getLoraManager().reloadForUser()
        Picchi.triggerDetector.refresh()
        if (!isAppFirstInit) {
            agentResourceManager.fetchAgentConfig()
            agentResourceManager.fetchLiveCreatorDna()
            agentResourceManager.fetchPresetList()
        }
        projectManager.loadProjects()

        // Set before the deferred completes, so waiters resumed by it see the data as ready.
        userDataReady = true

        userInitJob?.complete(Unit)
        userInitJob = null

        Logger.info("MainCase", "Initialize user data: $userId, ${Picchi.providerHolder.account.accountName()}")
    }

    suspend fun cleanupUserData(isSignIn: Boolean) {
        // Captures the id before it is cleared at the end, since the task cancel below needs it.
        val currentUserId = currentUserId ?: return

        Logger.info("MainCase", "Cleanup user data: $currentUserId")

        // Clear lora task cache files for current user
        getLoraManager().clearUserCache()

        // Only the false path stops the task scope and restarts the scheduler; the initUserData
        // path keeps the running scheduler.
        if (!isSignIn) {
            // Cancel user scheduler tasks
            Picchi.scheduler.apply {
                taskScope?.stop()
                start()
            }
        }

        Picchi.scheduler.cancelUserTasks(currentUserId)

        // Release ProjectManagerCase and all its resources
        // (NotificationCase, ProjectCaseV2, jobs and all flows)
        val manager = projectManager
        val notificationCase = manager.notificationCase
        Logger.info("ProjectManagerCase", "Clearing ProjectManagerCase - releasing all resources")
        // Jobs are cancelled before project cases are released and the flows are reset, so no
        // running job writes into state that was just cleared.
        manager.syncJob?.cancel()
        manager.syncJob = null
        manager.projectJobs.jobs().forEach { it.cancel() }
        manager.projectJobs.jobMap.set(persistentMapOf())
        Logger.info("ProjectManagerCase", "Cancelled all project jobs")
        manager.conversationJobs.jobs().forEach { it.cancel() }
        manager.conversationJobs.jobMap.set(persistentMapOf())
        Logger.info("ProjectManagerCase", "Cancelled all conversation jobs")
        // Swaps the map out in one step, so each released case is released only once.
        val releasedCases = manager.projectCases.getAndUpdate { emptyMap() }
        for (projectCase in releasedCases.values) {
            projectCase.release()
        }
        Logger.info("ProjectManagerCase", "Released all project cases")
        manager.currentProjectId = null
        manager.currentConversationId = null
        manager.projects.value = emptyList()
        manager.selectedProject.value = null
        manager.conversations.value = emptyList()
        manager.listState.value = ProjectListState.Empty
        manager.pendingAction.value = null
        manager.isRefreshing.value = false
        notificationCase.updateNotification(null)
        Logger.info("NotificationCaseV2", "Clear notification.")
        notificationCase.notification.value = null
        notificationCase.pendingNotification.value = null
        Logger.info("ProjectManagerCase", "ProjectManagerCase cleared successfully")

        // Cleared last, so a repeated call after this point returns at the first line.
        this.currentUserId = null
        userDataReady = false

        userInitJob?.complete(Unit)
        userInitJob = null
    }

    suspend fun claimFreeReward(isSignedInGuest: Boolean) {
        var agentTokenBalance: Int? = null
        var loraTime: Int? = null

        // The lifetime reward is claimed before the daily one. The returned amounts are only
        // logged; balances come from requestRewardData.
        val rewardFreeLifetime = GetRewardFreeLifetime.claimRewardFreeLifetime(isSignedInGuest)
        agentTokenBalance = rewardFreeLifetime?.agentToken
        loraTime = rewardFreeLifetime?.loraToken
        Logger.debug("MainCase", "[claimFreeReward] GetRewardFreeLifetime result: agentToken=$agentTokenBalance, loraTime=$loraTime")

        val rewardFree = GetRewardFree.claimRewardFree(isSignedInGuest)
        agentTokenBalance = rewardFree?.agentToken
        loraTime = rewardFree?.loraToken
        Logger.debug("MainCase", "[claimFreeReward] GetRewardFree result: agentToken=$agentTokenBalance, loraTime=$loraTime")
    }

    suspend fun getAccountBalanceData(): RewardInfo? {
        val result = GetRewardFree.getBalanceRewardFree()
        // A null result keeps the previous rewardInfo.
        if (result != null) {
            rewardInfo = result
        }
        return result
    }

    suspend fun requestRewardData() {
        val rewardData = GetRewardFree.getBalanceRewardFree()
        // On failure the balances keep their current values, which are 0 right after initUserData.
        rewardData ?: return
        val agentTokenDailyValue = rewardData.dailyAgentToken
        val agentTokenLifetimeValue = rewardData.lifetimeAgentToken
        val loraTimeValue = rewardData.loraTimeBalance

        rewardInfo = rewardData

        // The published agent balance is lifetime plus daily, e.g. 30 lifetime + 5 daily = 35.
        val totalAgentTokenBalance = agentTokenLifetimeValue + agentTokenDailyValue

        if (totalAgentTokenBalance != _agentTokenBalance.value) _agentTokenBalance.value = totalAgentTokenBalance

        if (loraTimeValue != _loraTimeBalance.value) _loraTimeBalance.value = loraTimeValue
    }

    suspend fun initGuestProjectDataIfNeeded() {
        val country = (Picchi.appInfo.countryCode() ?: "").trim()
        val configProvider = Picchi.remoteConfig.provider?.getConfigs() ?: emptyMap()
        val serviceCC = ((configProvider["service_cc"] as String?) ?: "").trim()
        val guestStatus = GuestIdentity.getGNum()
        val signedIn = Picchi.providerHolder.hasBothUrls()
        Logger.info(
            "MainCase",
            "init guest project check signedIn=$signedIn, country=$country, serviceCC=$serviceCC, hasGuestGNum=${!guestStatus.isNullOrBlank()}"
        )

        // Loads guest projects only for a signed-out, non-CN guest with a guest number that is not
        // yet used.
        val isOverseasGuestUser =
            isOverseasGuest(countryCode = (Picchi.appInfo.countryCode() ?: "").trim())

        // Only initialize guest project data for non-CN signed-out users with a guest number.
        if (!isOverseasGuestUser) {
            Logger.verbose(
                "MainCase",
                "skip guest project init, country=$country, serviceCC=$serviceCC, hasGuestGNum=${!guestStatus.isNullOrBlank()}"
            )
            return
        }

        // A load failure is only logged and is not passed to the caller.
        runCatching {
            projectManager.loadProjects()
        }.onSuccess {
            Logger.info("MainCase", "init guest project data success")
        }.onFailure { e1 ->
            Logger.verbose("MainCase", "init guest project data failed: ${e1.message}")
        }
    }

    suspend fun refreshGuestState() {
        when (val result = UserApi.refreshGuestState()) {
            is ApiResult.Success -> {
                val guestInfo = result.data
                Logger.info("MainCase", "refresh guest state success: ${guestInfo?.gnum ?: ""}")
            }

            is ApiResult.Failure -> {
                Logger.verbose("MainCase", "refresh guest state failed: ${result.message}")
            }
        }
    }

    /**
     * Refresh guest state when the user is not signed in.
     */
    suspend fun refreshGuestStateIfNeeded() {
        if (Picchi.providerHolder.hasBothUrls()) return
        refreshGuestState()
    }

    suspend fun migrateGuestAssetsAfterLogin(): ApiResult<*> {
        return when (val result = UserApi.migrateGuestAssets()) {
            is ApiResult.Success -> {
                Logger.info("MainCase", "guest assets migrate success or skipped")
                // The guest config is updated on both success and failure; the API result is
                // returned unchanged.
                updateGuestConfig()
                result
            }
            is ApiResult.Failure -> {
                Logger.verbose("MainCase", "guest assets migrate failed: ${result.message}")
                updateGuestConfig()
                result
            }
        }
    }

    /**
     * Generate Landmark data for face photos
     * @param filePath Local file path of the photo
     * @return FaceLandmark data, returns null if detection fails
     */
    fun detectFaceLandmark(filePath: String): FaceLandmark? {
        // Results are cached by file path, and only non-null results are stored, so a failed
        // detection runs again on the next call.
        val cached = landmarkCache.cache.entries[filePath]
        if (cached != null) return cached

        return try {
            // A missing FaceKit throws here and lands in the catch, which reports it and returns
            // null.
            val faceKit = checkNotNull(Picchi.faceKitCore.faceKit) { "FaceKit is not initialized" }
            val faceData = faceKit.loadFaceData(filePath)
            // Cache the result if successful
            if (faceData != null) {
                landmarkCache.cache.put(filePath, faceData)
            }
            faceData
        } catch (e: Exception) {
            Logger.error("MainCase", "detectFaceLandmark error: ${e.message}")
            Picchi.MainCase.reportToDriver(
                mapOf(
                    "name" to "MainCase",
                    "desc" to "[detectFaceLandmark] Detect faceLandmark error: ${e.message}"
                )
            )
            null
        }
    }

    fun reportToDriver(map: Map<String, String>) {
        val augment = map.toMutableMap()
        // When signed in, uid is added and replaces any "uid" key the caller passed.
        Picchi.providerHolder.account.userId()?.let { uid ->
            augment["uid"] = uid
        }
        val encodedMap = augment.mapValues { (_, value) ->
            JsonPrimitive(value)
        }

        val driver = Picchi.errorLogHolder.driver
        // Without a driver the report is dropped; the stack trace logs who called.
        if (driver == null) {
            Logger.error("CustomErrorLogKit", "Driver not initialized! Caller info: ${Exception().stackTraceToString()}")
            return
        }
        driver.report(encodedMap)
    }

    // ==================== Project Management ====================

    /**
     * Get or create a ProjectCaseV2 for the specified project.
     *
     * @param projectId The project ID
     * @return ProjectCaseV2 instance for the project
     */
    fun getProjectCase(projectId: String): ProjectCaseV2 {
        return projectManager.getOrCreateProjectCase(projectId)
    }

    /**
     * Get all project IDs with RUNNING status.
     *
     * @return ArrayList of project IDs
     */
    fun getRunningProjectIds(): ArrayList<String> {
        // Reads one snapshot of the current project list, so later changes are not reflected.
        val allProjects = projectManager.projects.value
        return allProjects
            .filter { it.runningStatus == ProjectRunningStatus.RUNNING }
            .mapTo(ArrayList()) { it.id }
    }

    suspend fun transferUrls(uris: List<String>): List<String>? {
        val request = TransferUrlsRequest(uris)
        val result = FunctionApi.transferUrls(request)
        return when (result) {
            is ApiResult.Success -> result.data.urls
            is ApiResult.Failure -> {
                Logger.warn("MainCase", "transferUrls error: code=${result.code}, msg=${result.message}")
                // Any failure becomes null, so callers cannot see the error code.
                null
            }
        }
    }

    companion object {
        fun updateGuestConfig() {
            // Without a guest number nothing is written.
            val guestid = GuestIdentity.getGNum() ?: return
            val config = Picchi.guestConfigStore.read()
            Picchi.guestConfigStore.write(
                (config ?: GuestConfig(guestid)).copy(isGuestUsed = false)
            )
        }

        fun isOverseasGuest(countryCode: String): Boolean {
            val guestid = GuestIdentity.getGNum() ?: return false
            val notLoggedIn = !Picchi.providerHolder.hasBothUrls()
            val config = Picchi.guestConfigStore.read()
            val countryTrimmed = countryCode.trim()
            val guestidTrimmed = guestid.trim()
            // A missing config counts as not used.
            val guestUsed = config?.isGuestUsed ?: false
            // Only "CN", ignoring case, counts as domestic, so an empty country code counts as
            // overseas.
            val overseas = !countryTrimmed.equals("CN", ignoreCase = true)
            val hasGuestId = guestidTrimmed.isNotEmpty()
            return notLoggedIn && overseas && hasGuestId && !guestUsed
        }
    }
}
