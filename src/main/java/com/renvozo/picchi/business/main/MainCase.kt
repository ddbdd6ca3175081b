/*
 * Runs app startup and the signed-in or guest lifecycle, and holds the shared reward balances.
 * init restores each locally saved config (save cards, agent config, live creator DNA, preset
 * list) into its manager's state before asking the server for a fresh copy. It then takes either
 * the guest path or the signed-in path, depending on Picchi.providerHolder.hasBothUrls().
 * initUserData and cleanupUserData swap per-user state: currentUserId, the scheduler scope, the
 * lora manager, the project list and both balance flows. userInitJob is a deferred that signIn
 * creates and that every exit path of these methods completes and clears. requestRewardData copies
 * the server balance into the two StateFlows that the rest of the app observes.
 */
package com.renvozo.picchi.business.main

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger as Logger
import com.renvozo.picchi.basic.QueuedDispatcher
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemProvider
import com.renvozo.picchi.business.guest.GuestConfig
import com.renvozo.picchi.business.guest.GuestConfigStore
import com.renvozo.picchi.business.logretrieval.LogRetrievalCase
import com.renvozo.picchi.business.main.clean.CacheCleanupCase
import com.renvozo.picchi.business.main.home.HomeResourceManager
import com.renvozo.picchi.business.main.layerflow.FormulaEffectInitializer
import com.renvozo.picchi.business.main.lora.LoraCaches
import com.renvozo.picchi.business.main.lora.LoraFaceLandmarkData
import com.renvozo.picchi.business.main.lora.LoraManager
import com.renvozo.picchi.business.main.popup.PopupResourceManager
import com.renvozo.picchi.business.main.resource.AgentResourceManager
import com.renvozo.picchi.business.main.resource.AgentResourceV2Info
import com.renvozo.picchi.business.main.resource.CreatorDNALiveInfo
import com.renvozo.picchi.business.main.resource.PresetListV3Info
import com.renvozo.picchi.business.main.save.SaveConfigInfo
import com.renvozo.picchi.business.main.save.SaveConfigManager
import com.renvozo.picchi.business.onboarding.FeatureSurveyItem
import com.renvozo.picchi.business.subscription.GetRewardFree
import com.renvozo.picchi.business.subscription.GetRewardFreeLifetime
import com.renvozo.picchi.business.subscription.RewardFree
import com.renvozo.picchi.businessv2.main.common.TransferUrlReq
import com.renvozo.picchi.businessv2.main.common.TransferUrlResultItem
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.businessv2.main.project.ProjectManagerCase
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.config.GetServiceCC
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.http.UserApi
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.http.new_.function.CommonApi
import app.serializers.JsonHolder
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Business layer main case.
 *
 * Coordinates business initialization, the user sign-in lifecycle
 * and the shared reward balances.
 */
class MainCase {
    /**
     * Built with every MainCase; init starts it on Picchi.scope before any other startup step.
     */
    val formulaEffectInitializer = FormulaEffectInitializer(null)
    val agentResourceManager = AgentResourceManager()
    val homeResourceManager = HomeResourceManager()
    val popupManager = PopupResourceManager()

    /** Checks and redeems creator codes found on the clipboard (ClipboardRedeemKmmUseCase). */
    val clipboardRedeemProvider by lazy { ClipboardRedeemProvider() }

    /**
     * Set true only at the end of a full initUserData for a signed-in user, and false again in
     * cleanupUserData; the guest path leaves it false.
     */
    var userDataReady = false

    /** The features the user picked in the onboarding survey (OnboardingCase); read by the home cards. */
    val featureSurveySelection = MutableStateFlow<List<FeatureSurveyItem>?>(null)

    /**
     * The user id that initUserData last set up. A matching id makes initUserData return early,
     * and null makes cleanupUserData return at once with nothing to clean.
     */
    var currentUserId: String? = null
    /**
     * Created by signIn. Whichever of initUserData, cleanupUserData or signIn's finally block runs
     * first completes it and sets it to null, so later completions find null and do nothing.
     */
    var userInitJob: CompletableDeferred<Unit>? = null
    /**
     * Last balance response kept from the server; initUserData resets it to null when switching
     * users.
     */
    var rewardInfo: RewardFree? = null

    /**
     * Holding the lazy itself lets getLoraManager and the loraManager property share one instance,
     * which is created on first access.
     */
    private val loraManagerDelegate = lazy { LoraManager() }

    /**
     * Maps a photo file path to its detected face landmarks; detectFaceLandmark reads it first and
     * fills it on success.
     */
    internal val landmarkCache by lazy { LoraCaches() }

    // Global agent token balance flow (shared across app)
    private val _agentTokenBalance: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Read-only view for observers. Only initUserData (reset to 0) and requestRewardData (server
     * value) write the backing flow.
     */
    val agentTokenBalanceFlow: StateFlow<Int> = _agentTokenBalance.asStateFlow()

    // Global lora time balance flow (shared across app)
    private val _loraTimeBalance: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Same pattern as the agent token flow: reset to 0 per user and set from the server's
     * loraToken.
     */
    val loraTimeBalanceFlow: StateFlow<Int> = _loraTimeBalance.asStateFlow()

    private val _requestLoraManagerRefresh = MutableStateFlow(0)
    /**
     * Refreshed by initUserData and by guest project init, and cleared by cleanupUserData.
     */
    val projectManager = ProjectManagerCase()
    val cacheCleanupCase = CacheCleanupCase()
    /**
     * Receives the cards from the local save_config.json in init, then requestConfig asks the
     * server.
     */
    val saveConfigManager = SaveConfigManager()
    val sessionHolder = SessionHolder()

    /**
     * The first call constructs the LoraManager through the lazy delegate.
     */
    fun getLoraManager(): LoraManager = loraManagerDelegate.value

    /** The same manager as [getLoraManager], under the property name most callers read. */
    val loraManager: LoraManager
        /**
         * JvmName keeps this getter from compiling to getLoraManager(), which would clash with the
         * explicit function of the same JVM signature.
         */
        @JvmName("loraManager") get() = loraManagerDelegate.value

    /* ----------------- User Lifecycle ----------------- */

    suspend fun init() {
        // Order matters here: formula effects, home and save configs, popups and the lora manager
        // start before any user or guest decision is made.
        formulaEffectInitializer.initialize(Picchi.scope)
        homeResourceManager.loadLocalConfigAndRequest()

        // Restore the save config from the local file
        val saveIo = Picchi.konnectIo
        // Both the exists2 check and the read are needed before decoding. A missing file is
        // logged, and any read or parse error is logged as a warning so startup continues with the
        // manager's cards untouched.
        val saveConfigPath = "${saveIo.createDirectory("save_resource")}/save_config.json"
        if (!saveIo.exists2(saveConfigPath)) {
            Logger.info("SaveConfigManager", "readConfigFromLocal: file not exists")
        } else {
            try {
                val file = File(saveConfigPath)
                if (!file.exists()) {
                    throw IllegalArgumentException("File does not exist at path: $saveConfigPath")
                }
                val text = file.readBytes().decodeToString()
                saveConfigManager.saveCards(JsonHolder.json.decodeFromString(SaveConfigInfo.serializer(), text).saveCards)
                Logger.info("SaveConfigManager", "readConfigFromLocal: success")
            } catch (e: Exception) {
                Logger.warn("SaveConfigManager", "readConfigFromLocal error: ${e.message}")
            }
        }
        // Runs whether or not the local restore succeeded.
        saveConfigManager.requestConfig()
        popupManager.loadConfig()
        getLoraManager().start()

        // Start fetching server CC early
        GetServiceCC.fetchServiceCc()
        // The remote KV config (foreground service switch, AB list, album quota) and review status
        ConfigConvertHelper.start()

        // Signed out: initUserData(true) only clears the lora manager and returns, then the guest
        // state is refreshed and guest projects may load. Signed in: signInHandle claims rewards
        // and migrates guest assets before user data is set up.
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
        val log = agentResources.agentConfigV2Logger
        try {
            // A null read means no stored config. A decoded config fills the bubble, creator DNA
            // and makeup states, and any exception is logged so the later steps still run.
            val configJson = agentResources.agentConfigV2Storage.read()
            if (configJson == null) {
                log("restoreAgentConfigV2: config file not exists")
            } else {
                val config = JsonHolder.json.decodeFromString(AgentResourceV2Info.serializer(), configJson)
                agentResources.bubbleConfigState.value = config.bubbles
                agentResources.creatorDnaState.value = config.creatorDNA
                agentResources.agentConfigState.value = config.makeup
                log("restoreAgentConfigV2: success")
            }
        } catch (e: Exception) {
            log("restoreAgentConfigV2 error: ${e.message}")
        }
        // The storage may be null, and then no live DNA restore is tried; a read or parse failure
        // is only logged.
        val dnaFile = agentResources.liveCreatorDnaStorage
        if (dnaFile != null) {
            try {
                val dnaJson = dnaFile.read()
                if (dnaJson != null) {
                    agentResources.applyLiveCreatorDna(JsonHolder.json.decodeFromString(CreatorDNALiveInfo.serializer(), dnaJson))
                }
            } catch (e: Exception) {
                log("restoreLiveCreatorDNA error: ${e.message}")
            }
        }
        // Network requests go out after the local restore, and here for the first init only;
        // initUserData issues them itself on later sign-ins.
        agentResources.requestAgentConfigV2()
        agentResources.requestLiveCreatorDNA()

        val presetIo = Picchi.konnectIo
        // Same restore pattern as the save config: check existence, decode, publish the
        // categories, and log any failure.
        val presetPath = "${presetIo.createDirectory("agent_resource")}/preset_list_v3.json"
        if (!presetIo.exists2(presetPath)) {
            Logger.info("AgentResourceManager", "readPresetListV3FromLocal: file not exists")
        } else {
            try {
                val file = File(presetPath)
                if (!file.exists()) {
                    throw IllegalArgumentException("File does not exist at path: $presetPath")
                }
                val text = file.readBytes().decodeToString()
                val presetList = JsonHolder.json.decodeFromString(PresetListV3Info.serializer(), text)
                agentResources.presetListState.value = presetList.categories
                Logger.info(
                    "AgentResourceManager",
                    "readPresetListV3FromLocal: success categoryCount=${presetList.categories.size}"
                )
            } catch (e: Exception) {
                Logger.warn("AgentResourceManager", "readPresetListV3FromLocal error: ${e.message}")
            }
        }
        agentResources.requestPresetListV3()

        startLogRetrievalIfNeeded()
    }

    /**
     * Runs on IO so init does not wait. It gives the host up to 5000 ms to become configured and
     * does nothing if that wait returns false; any exception is logged at info and swallowed.
     */
    private fun startLogRetrievalIfNeeded() {
        Picchi.scope.launch(Dispatchers.IO) {
            runCatching {
                val configured = Picchi.waitUntilConfigured(5000L)
                if (configured) {
                    // The host's app info carries the device gid as its value.
                    val gid = Picchi.appInfo?.value
                    // Trimming turns a whitespace-only gid into an empty one, which the check
                    // below treats as absent.
                    val gid2 = (gid ?: "").trim()
                    // A missing or blank gid means there is nothing to retrieve.
                    if (gid2.isNotEmpty()) {
                        LogRetrievalCase.executeStartupRetrieval(gid2, Picchi.logRetrievalCase)
                    }
                }
            }.onFailure { e1 ->
                Logger.info("MainCase", "Skip startup log retrieval: ${e1.message ?: ""}")
            }
        }
    }

    /**
     * createDirectory yields the temp directory's path, and the whole path is then deleted
     * asynchronously on IO.
     */
    fun clearUselessRes() {
        Picchi.scope.launch(Dispatchers.IO) {
            val konnectIo = Picchi.konnectIo
            val tempDirPath = konnectIo.createDirectory("temp")
            konnectIo.deletePath(tempDirPath)
        }
    }

    /**
     * A fresh deferred lets other code await the sign-in; the finally block completes it even if
     * signInHandle or initUserData throws.
     */
    suspend fun signIn() {
        userInitJob = CompletableDeferred()
        try {
            signInHandle()
            initUserData(false)
        } finally {
            userInitJob?.complete(Unit)
            userInitJob = null
        }
    }

    /**
     * The signInInit result is only logged on success; reward claiming and guest asset migration
     * run whatever it returns.
     */
    suspend fun signInHandle() {
        val sdkInitResult = UserApi.signInInit()

        if (sdkInitResult is OperationResult.SuccessResult<*>) {
            Logger.info("MainCase", "sign in user init Success")
        }

        claimFreeReward(false)
        migrateGuestAssetsAfterLogin()
    }

    /**
     * QueuedDispatcher runs the cleanup as queued work; isSignIn=false makes cleanupUserData also
     * stop and restart the scheduler.
     */
    fun signOut() {
        Picchi.scope.launch(QueuedDispatcher) {
            cleanupUserData(false)
        }
    }

    /**
     * Example: user A is current and initUserData runs for A, so it completes the job and returns
     * with balances untouched. If it runs for B, it cleans up A with isSignIn=true, then sets up
     * B's scope, balances, lora manager and projects.
     */
    suspend fun initUserData(isAppFirstInit: Boolean) {
        val configStore = Picchi.providerHolder

        val userId = if (configStore.hasBothUrls()) {
            // The non-null assertion relies on hasBothUrls() implying a user id; otherwise this
            // throws.
            configStore.userId()!!
        } else {
            getLoraManager().clear()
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
            cleanupUserData(true)
        }
        currentUserId = userId
        // An empty id still becomes currentUserId but gets no scheduler scope.
        if (userId.isNotEmpty()) {
            Picchi.scheduler.createScope(userId)
        }

        // Zeroing before the async request stops the previous user's numbers from showing while
        // the new balance loads.
        rewardInfo = null
        _agentTokenBalance.value = 0
        _loraTimeBalance.value = 0

        Picchi.scope.launch(Dispatchers.IO) {
            // The free reward is claimed here only on app start; signIn already claimed it in
            // signInHandle before calling this.
            if (isAppFirstInit) {
                claimFreeReward(isSignedInGuest = false)
            }
            requestRewardData()
        }
        getLoraManager().switchLoginUser()
        // On first init, init() requests these agent resources itself right after this method
        // returns.
        if (!isAppFirstInit) {
            agentResourceManager.requestAgentConfigV2()
            agentResourceManager.requestLiveCreatorDNA()
            agentResourceManager.requestPresetListV3()
        }
        projectManager.refreshProjectList()

        userDataReady = true

        userInitJob?.complete(Unit)
        userInitJob = null

        Logger.info("MainCase", "Initialize user data: $userId, ${Picchi.providerHolder.accountName()}")
    }

    /**
     * isSignIn=true means initUserData is switching users; false means sign-out. In both cases the
     * lora cache, the user's scheduler scope and the project manager are released.
     */
    suspend fun cleanupUserData(isSignIn: Boolean) {
        val currentUserId = currentUserId ?: return

        Logger.info("MainCase", "Cleanup user data: $currentUserId")

        // Clear lora task cache files for current user
        getLoraManager().clear()

        if (!isSignIn) {
            // Cancel user scheduler tasks
            Picchi.scheduler.apply {
                // Only on sign-out is the scheduler's current scope stopped and start2 called.
                scope?.stop()
                start2()
            }
        }

        Picchi.scheduler.destroyScope(currentUserId)

        // Release ProjectManagerCase and all its resources
        // (NotificationCase, ProjectCaseV2, jobs and all flows)
        projectManager.clear()

        this.currentUserId = null
        userDataReady = false

        userInitJob?.complete(Unit)
        userInitJob = null
    }

    /**
     * Claims the lifetime grant first and then the free grant. The returned amounts are only
     * logged, and the balance flows change only when requestRewardData reads the server balance.
     */
    suspend fun claimFreeReward(isSignedInGuest: Boolean) {
        var agentTokenBalance: Int? = null
        var loraTime: Int? = null

        val rewardFreeLifetime = GetRewardFreeLifetime.claimRewardFreeLifetime(isSignedInGuest)
        agentTokenBalance = rewardFreeLifetime?.agentToken
        loraTime = rewardFreeLifetime?.loraToken
        Logger.debug("MainCase", "[claimFreeReward] GetRewardFreeLifetime result: agentToken=$agentTokenBalance, loraTime=$loraTime")

        val rewardFree = GetRewardFree.claimRewardFree(isSignedInGuest)
        agentTokenBalance = rewardFree?.agentToken
        loraTime = rewardFree?.loraToken
        Logger.debug("MainCase", "[claimFreeReward] GetRewardFree result: agentToken=$agentTokenBalance, loraTime=$loraTime")
    }

    /**
     * Unlike requestRewardData, this keeps the previous rewardInfo on a null response and leaves
     * the balance flows alone.
     */
    suspend fun getAccountBalanceData(): RewardFree? {
        val result = GetRewardFree.getBalanceRewardFree()
        if (result != null) {
            rewardInfo = result
        }
        return result
    }

    /**
     * A null response returns early and leaves rewardInfo and both flows as they were. Example:
     * server agentToken=30 with flow at 0 publishes 30, while equal values are skipped (StateFlow
     * would drop them anyway).
     */
    suspend fun requestRewardData() {
        val rewardData = GetRewardFree.getBalanceRewardFree()
        rewardData ?: return
        val loraTimeValue = rewardData.loraToken

        rewardInfo = rewardData

        // The server's agent token balance already holds every grant (daily and lifetime).
        val totalAgentTokenBalance = rewardData.agentToken

        if (totalAgentTokenBalance != _agentTokenBalance.value) _agentTokenBalance.value = totalAgentTokenBalance

        if (loraTimeValue != _loraTimeBalance.value) _loraTimeBalance.value = loraTimeValue
    }

    /**
     * Example: not signed in, country "us", guest number "G1", guest config not yet used, so the
     * project list is refreshed. Country "cn" skips it. serviceCC only feeds the logs.
     */
    suspend fun initGuestProjectDataIfNeeded() {
        // The host's app info carries the region code as its key.
        val country = (Picchi.appInfo?.key ?: "").trim()
        val serviceCC = (RegionHelper.getCachedRegion()).trim()
        val guestStatus = guestNumber()
        val signedIn = Picchi.providerHolder.hasBothUrls()
        Logger.info(
            "MainCase",
            "init guest project check signedIn=$signedIn, country=$country, serviceCC=$serviceCC, hasGuestGNum=${!guestStatus.isNullOrBlank()}"
        )

        val isOverseasGuestUser =
            isOverseasGuest(countryCode = (Picchi.appInfo?.key ?: "").trim())

        // Only initialize guest project data for non-CN signed-out users with a guest number.
        if (!isOverseasGuestUser) {
            Logger.verbose(
                "MainCase",
                "skip guest project init, country=$country, serviceCC=$serviceCC, hasGuestGNum=${!guestStatus.isNullOrBlank()}"
            )
            return
        }

        runCatching {
            projectManager.refreshProjectList()
        }.onSuccess {
            Logger.info("MainCase", "init guest project data success")
        }.onFailure { e1 ->
            Logger.verbose("MainCase", "init guest project data failed: ${e1.message}")
        }
    }

    /**
     * Only logs the outcome; whatever state the call stores lives in UserApi's side.
     */
    suspend fun refreshGuestState() {
        when (val result = UserApi.refreshGuestState()) {
            is OperationResult.SuccessResult -> {
                val guestInfo = result.data
                Logger.info("MainCase", "refresh guest state success: ${guestInfo?.gnum ?: ""}")
            }

            is OperationResult.ErrorResult -> {
                Logger.verbose("MainCase", "refresh guest state failed: ${result.message}")
            }
        }
    }

    /**
     * Refresh guest state when the user is not signed in.
     */
    suspend fun refreshGuestStateIfNeeded() {
        // Signed-in users never refresh guest state.
        if (Picchi.providerHolder.hasBothUrls()) return
        refreshGuestState()
    }

    /**
     * Either outcome marks the guest config as used, so isOverseasGuest returns false afterwards
     * and later launches skip guest project init. The API result is passed back unchanged.
     */
    suspend fun migrateGuestAssetsAfterLogin(): OperationResult<*> {
        return when (val result = UserApi.migrateGuestAssets()) {
            is OperationResult.SuccessResult -> {
                Logger.info("MainCase", "guest assets migrate success or skipped")
                updateGuestConfig()
                result
            }
            is OperationResult.ErrorResult -> {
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
    fun detectFaceLandmark(filePath: String): LoraFaceLandmarkData? {
        // A cache hit skips the face kit entirely.
        val cached = landmarkCache.faceLandmarkCache.entries[filePath]
        if (cached != null) return cached

        return try {
            // A missing face kit throws IllegalStateException, which the catch below logs, reports
            // and turns into null.
            val faceKit = checkNotNull(Picchi.faceKitCore.faceKit) { "FaceKit is not initialized" }
            val faceData = faceKit.loadFaceData(filePath)
            // Cache the result if successful
            if (faceData != null) {
                landmarkCache.faceLandmarkCache.put(filePath, faceData)
            }
            faceData
        } catch (e: Exception) {
            Logger.error("MainCase", "detectFaceLandmark error: ${e.message}")
            reportToDriver(
                mapOf(
                    "name" to "MainCase",
                    "desc" to "[detectFaceLandmark] Detect faceLandmark error: ${e.message}"
                )
            )
            null
        }
    }

    /**
     * Every value is stringified, so a null becomes "null". A signed-in uid overwrites any "uid"
     * the caller passed, and with no listener the report is dropped after logging the caller's
     * stack.
     */
    fun reportToDriver(map: Map<String, Any?>) {
        // Values are sent as text; callers pass strings, numbers and error codes.
        val augment = map.mapValuesTo(LinkedHashMap<String, String>()) { (_, value) -> value.toString() }
        Picchi.providerHolder.userId()?.let { uid ->
            augment["uid"] = uid
        }
        val encodedMap = augment

        val driver = Picchi.errorLogHolder.listener
        if (driver == null) {
            Logger.error("CustomErrorLogKit", "Driver not initialized! Caller info: ${Exception().stackTraceToString()}")
            return
        }
        driver.onResult(encodedMap)
    }

    // ==================== Project Management ====================

    /**
     * Get or create a ProjectCaseV2 for the specified project.
     *
     * @param projectId The project ID
     * @return ProjectCaseV2 instance for the project
     */
    fun getProjectCase(projectId: String): ProjectCaseV2? {
        // Only looks the project up through findProjectCase and returns null when it finds none.
        return projectManager.findProjectCase(projectId)
    }

    /**
     * Get all project IDs with RUNNING status.
     *
     * @return ArrayList of project IDs
     */
    fun getRunningProjectIds(): ArrayList<String> {
        // Reads one snapshot of projectsFlow, so projects that change status afterwards are not
        // reflected in the list.
        val allProjects = projectManager.projectsFlow.value
        return allProjects
            .filter { it.runningStatus == ProjectRunningStatus.RUNNING }
            .mapTo(ArrayList()) { it.id }
    }

    /**
     * Returns the server's result items on success; on error it logs the code and message and
     * returns null.
     */
    suspend fun transferUrls(uris: List<String>): List<TransferUrlResultItem>? {
        val request = TransferUrlReq(uris)
        val result = CommonApi.transferUrls(request)
        return when (result) {
            is OperationResult.SuccessResult -> result.data.results
            is OperationResult.ErrorResult -> {
                Logger.warn("MainCase", "transferUrls error: code=${result.errorCode}, msg=${result.message}")
                null
            }
        }
    }

    /**
     * All four must hold: a guest number exists, no user is signed in, the country is not "CN"
     * (case-insensitive, after trimming), and the guest config is not marked used. Example: "us",
     * "G1", not signed in and unused gives true; "Cn" gives false.
     */
    fun isOverseasGuest(countryCode: String): Boolean {
        val guestid = guestNumber() ?: return false
        val notLoggedIn = !Picchi.providerHolder.hasBothUrls()
        val config = GuestConfigStore.read()
        val countryTrimmed = countryCode.trim()
        val guestidTrimmed = guestid.trim()
        val guestUsed = config?.isGuestUsed ?: false
        val overseas = !countryTrimmed.equals("CN", ignoreCase = true)
        val hasGuestId = guestidTrimmed.isNotEmpty()
        return notLoggedIn && overseas && hasGuestId && !guestUsed
    }

    companion object {
        /** The guest number the server gave this device, or null (GuestStateStore). */
        fun guestNumber(): String? = GuestStateStore.getGuestState()?.gnum

        /**
         * With no guest number nothing is written. Otherwise the stored config, or a new one for
         * this guest id, is saved with isGuestUsed=true; repeated calls write the same state.
         */
        fun updateGuestConfig() {
            val guestid = guestNumber() ?: return
            val config = GuestConfigStore.read()
            GuestConfigStore.write(
                (config ?: GuestConfig(guestid)).copy(isGuestUsed = true)
            )
        }
    }
}
