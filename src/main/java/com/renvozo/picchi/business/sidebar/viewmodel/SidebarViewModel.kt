/*
 * Keeps the sidebar's screen state in one MutableStateFlow and fills it from project,
 * current-project, subscription and LoRA flows once observeFlows binds them to a lifecycle.
 * Project-list emissions are turned into the sidebar's own ProjectListState. On devices without
 * live-photo support, projects that hold live-photo conversations are dropped, and a Loading
 * emission never replaces a non-empty Success. UI events go through handleIntent, which drives
 * refresh, the delete-confirmation dialog and deletion, while the list itself only changes through
 * projectListFlow. Account and VIP data are read by loadAccountData, and loadVipStatus runs again
 * whenever VipManager.tabEvents emits.
 */
package com.renvozo.picchi.business.sidebar.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.main.project.ProjectListState as ProjectListStatus
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.navigation.AppRoute
import app.prefs.Prefs
import app.project.state.ProjectListEvent
import app.project.state.ProjectListState
import app.project.state.SidebarUIState
import app.project.state.UserInfo
import toast.ToastUtil

class SidebarViewModel : BaseViewModel() {

    /**
     * Every write in this class goes through update, which retries on contention, so fields set by
     * different collectors never overwrite each other with stale copies.
     */
    val uiState = MutableStateFlow(SidebarUIState())

    /** 供 Composable 订阅的 StateFlow */
    val uiStateFlow = uiState.asStateFlow()

    /** 绑定 Lifecycle，订阅项目列表、当前项目、VIP 状态与 LoRA 提示 */
    fun observeFlows(lifecycle: Lifecycle) {
        // Each call starts new collectors in viewModelScope, so they live as long as the
        // ViewModel; flowWithLifecycle only pauses collection while the lifecycle is below
        // STARTED.
        viewModelScope.launch {
            // Read once per observeFlows call, and then used for every later list emission.
            val isLivePhotoSupported = LivePhotoUtil.isDeviceSupported(PicchiApplication.appContext)
            Picchi.mainCase.projectManager.projectListFlow
                .flowWithLifecycle(lifecycle)
                .distinctUntilChanged()
                .collect { state ->
                    when (state) {
                        is ProjectListStatus.Loading -> {
                            // 当前已处于 SuccessState 且有数据时，applyProjectState 不会因 Loading 切回加载态
                            applyProjectState(ProjectListState.Loading)
                        }
                        is ProjectListStatus.Empty -> {
                            applyProjectState(ProjectListState.Empty)
                        }
                        is ProjectListStatus.Success -> {
                            val projects = state.projects
                            // 不支持 LivePhoto 时：剔除包含 LivePhoto 会话的项目
                            val livePhotoProjectIds = Picchi.mainCase.projectManager.getProjectCases()
                                .filter { (id, p) ->
                                    id in projects.map { it.id } &&
                                        p.conversations?.value?.any { it.type == ConversationType.LIVE_PHOTO } == true
                                }
                                .keys
                                .toSet()

                            // Example: projects A, B and C where only B has a live-photo
                            // conversation; a supported device shows all three, an unsupported one
                            // shows A and C, and the set {B} is passed along in both cases.
                            val displayProjects = if (isLivePhotoSupported) {
                                projects
                            } else {
                                projects.filter { it.id !in livePhotoProjectIds }
                            }

                            // If filtering removes every project, the state becomes Empty rather
                            // than a Success with an empty list.
                            applyProjectState(
                                if (displayProjects.isEmpty()) ProjectListState.Empty
                                else ProjectListState.Success(
                                    items = displayProjects,
                                    livePhotoProjectIds = livePhotoProjectIds
                                )
                            )
                        }
                    }
                }
        }
        // A null current project clears selectedProjectId, so no row is shown as selected.
        Picchi.mainCase.projectManager.currentProjectFlow
            .flowWithLifecycle(lifecycle)
            .distinctUntilChanged()
            .onEach { project ->
                val selectedId = project?.id
                uiState.update { it.copy(selectedProjectId = selectedId) }
                SafeLogger.instance.debug("SidebarViewModel", "当前项目变化: projectId=$selectedId")
            }
            .launchIn(viewModelScope)
        // 监听订阅状态变更，自动刷新 VIP 状态
        VipManager.tabEvents
            .onEach { viewModelScope.launch { loadVipStatus() } }
            .launchIn(viewModelScope)
        // manageLoraHasFail mirrors extrasEnabledFlow directly, and distinctUntilChanged skips
        // repeated values.
        Picchi.mainCase.loraManager.extrasEnabledFlow.flowWithLifecycle(lifecycle).distinctUntilChanged().onEach { enabled ->
            uiState.update { it.copy(manageLoraHasFail = enabled) }
        }.launchIn(viewModelScope)
    }

    /**
     * Used both for dismissing the dialog and at the start of a confirmed delete, so the dialog
     * closes before deletion begins.
     */
    fun clearTransientState() {
        uiState.update {
            it.copy(
                showDeleteConfirmDialog = false,
                pendingDeleteProjectId = null,
            )
        }
    }

    fun handleIntent(event: ProjectListEvent) {
        when (event) {
            is ProjectListEvent.LoadData -> loadAccountData()
            is ProjectListEvent.RefreshProjects -> {
                // Runs in viewModelScope, so the refresh is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch {
                    // Only an explicit click asks for Loading, and applyProjectState still keeps a
                    // non-empty Success, so the spinner only appears when there is no list to
                    // show.
                    if (event.isActiveClick) {
                        applyProjectState(ProjectListState.Loading)
                    }
                    SafeLogger.instance.debug("SidebarViewModel", "refreshProjects start, activeClick=${event.isActiveClick}")
                    // 在 IO 线程刷新项目
                    withContext(Dispatchers.IO) {
                        // Runs on the IO dispatcher to keep blocking work off the main thread.
                        Picchi.mainCase.projectManager.refreshProjectList()
                    }
                    SafeLogger.instance.debug("SidebarViewModel", "refreshProjects end")
                    // 列表由 projectListFlow 更新
                }
            }
            is ProjectListEvent.ShowDeleteConfirmDialog -> {
                // The id is held until ConfirmDeleteProject or DismissDeleteConfirmDialog arrives.
                uiState.update { it.copy(showDeleteConfirmDialog = true, pendingDeleteProjectId = event.projectId) }
            }
            is ProjectListEvent.DismissDeleteConfirmDialog -> clearTransientState()
            is ProjectListEvent.ConfirmDeleteProject -> {
                viewModelScope.launch {
                    clearTransientState()

                    // Analytics is sent only when the project is found. type marks more than one
                    // conversation as a batch, and page_name depends on whether a project is
                    // currently open.
                    val project = Picchi.mainCase.projectManager.findProject(event.projectId)
                    if (project != null) {
                        val type = if (project.conversationIds.size > 1) "批量" else "单张"
                        val pageName = if (Picchi.mainCase.projectManager.currentProjectFlow.value != null) "主画布" else "首页"
                        AnalyticsUtil.trackEventWithParams(
                            "picchi_sidebar_delete_project",
                            mapOf(
                                "project_id" to event.projectId,
                                "type" to type,
                                "page_name" to pageName
                            )
                        )
                    }

                    // isDeletingProject stays true for the whole deleteProject call and is reset
                    // after either result branch.
                    uiState.update { it.copy(isDeletingProject = true) }
                    when (val result = Picchi.mainCase.projectManager.deleteProject(event.projectId)) {
                        is OperationResult.SuccessResult2 -> {
                            SafeLogger.instance.debug("SidebarViewModel", "删除项目成功: projectId=${event.projectId}, currentProjectId=${event.currentProjectId}")
                            val currentId = event.currentProjectId
                            // Only when the deleted project is the open one; popBackStack with
                            // inclusive true removes the SolraTro destination as well as
                            // everything above it.
                            if (!currentId.isNullOrEmpty() && currentId == event.projectId) {
                                event.navHostController.popBackStack(AppRoute.SolraTro.route, true)
                            }
                        }
                        is OperationResult.ErrorResult -> {
                            SafeLogger.instance.error("SidebarViewModel", "删除项目失败: projectId=${event.projectId}, error=${result.message}")
                            // An unfinished task gets its own message, and every other error code
                            // falls back to the generic failure toast.
                            when (result.errorCode) {
                                ErrorCode.PROJECT_HAS_UNFINISHED_TASK -> {
                                    ToastUtil.show(R.string.picchi_project_has_task_in_progress)
                                }
                                else -> {
                                    ToastUtil.show(R.string.picchi_edit_failed)
                                }
                            }
                        }
                    }
                    uiState.update { it.copy(isDeletingProject = false) }
                }
            }
        }
    }

    /**
     * User info and VIP status load in two separate coroutines, so a failure in one does not stop
     * the other.
     */
    fun loadAccountData() {
        viewModelScope.launch {
            try {
                val isLoggedIn = AccountManager.isLogin()
                // A failed fetch is logged and turned into null, so the nickname becomes an empty
                // string instead of aborting the load.
                val nicknameBean = try {
                    MTAccount.getUserBean(false)
                } catch (e: Exception) {
                    SafeLogger.instance.error("AccountManager", "[getUserBean] 获取用户信息失败", e)
                    null
                }
                val nickname = nicknameBean?.screenName ?: ""
                // Same fallback as above: a failed fetch gives an empty avatar URL, which is then
                // stored as null.
                val avatarBean = try {
                    MTAccount.getUserBean(false)
                } catch (e: Exception) {
                    SafeLogger.instance.error("AccountManager", "[getUserBean] 获取用户信息失败", e)
                    null
                }
                val avatarUrl = avatarBean?.avatar ?: ""
                val isVip = SubscriptionRepo.isVipEffective()
                // When logged out, userInfo is null no matter what was fetched, and isLoggedIn is
                // false.
                val userInfo = if (isLoggedIn) {
                    UserInfo(
                        avatarUrl = avatarUrl.takeIf { it.isNotEmpty() },
                        nickname = nickname,
                        isVip = isVip,
                    )
                } else {
                    null
                }
                uiState.update { it.copy(userInfo = userInfo, isLoggedIn = isLoggedIn) }
                SafeLogger.instance.debug("SidebarViewModel", "loadUserInfo: isLogin=$isLoggedIn, nickname=$nickname, isVip=$isVip")
            } catch (e: Exception) {
                SafeLogger.instance.error("SidebarViewModel", "loadUserInfo failed", e)
            }
        }
        viewModelScope.launch {
            loadVipStatus()
        }
    }

    /**
     * Synchronous; callers wrap it in viewModelScope.launch, so the reads run on the main
     * dispatcher.
     */
    private fun loadVipStatus() {
        try {
            val isVip = SubscriptionRepo.isVipEffective()
            val isPremiumVip = VipManager.isPremiumMember()
            val isRiskLimitedMember = SubscriptionRepo.isVipRestricted()
            val hasValidContract = SubscriptionRepo.hasValidContract()
            // The stored value is passed to formatInvalidTime, which returns null for zero or
            // negative values, so the state then has no expiry text.
            val invalidTime = SubscriptionRepo.store.getLong("user_vip_invalidTime")

            val expireTime = formatInvalidTime(invalidTime)
            uiState.update {
                it.copy(
                    isVip = isVip,
                    isPremiumVip = isPremiumVip,
                    isRiskLimitedMember = isRiskLimitedMember,
                    subscriptionExpireTime = expireTime,
                    hasValidContract = hasValidContract,
                )
            }
            // Copies the new isVip into userInfo as well; when userInfo is null, for example when
            // logged out, it stays null.
            uiState.update { state ->
                val newUserInfo = state.userInfo?.let { userInfo ->
                    userInfo.copy(isVip = isVip)
                }
                state.copy(userInfo = newUserInfo)
            }
            SafeLogger.instance.debug("SidebarViewModel", "loadVipStatus: isVip=$isVip, isPremiumVip=$isPremiumVip, isRiskLimitedMember=$isRiskLimitedMember, hasValidContract=$hasValidContract, expireTime=$expireTime")
        } catch (e: Exception) {
            SafeLogger.instance.error("SidebarViewModel", "loadVipStatus failed", e)
        }
    }

    /**
     * Navigation happens at once. hadExtras is read before it, so the clear below depends on the
     * state when the user tapped.
     */
    fun navigateToLoraManager(onNavigate: () -> Unit) {
        val hadExtras = Picchi.mainCase.loraManager.extrasEnabledFlow.value
        onNavigate()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // runCatching lets a failed trial check still go on to clear the extras.
                runCatching {
                    Picchi.mainCase.loraManager.refreshLoraTrialCheck()
                }
                if (hadExtras) {
                    // Clears the hint and the training-result fields only when extras were enabled
                    // at tap time.
                    Picchi.mainCase.loraManager.updateLoraExtras(hint = false, trainResultStatus = null, trainResultTaskId = null)
                }
            }
        }
    }

    /**
     * Example: current Success with three items and incoming Loading keeps the three items;
     * current Success with zero items, or Empty, lets Loading through, and every other incoming
     * state replaces the current one.
     */
    private fun applyProjectState(incoming: ProjectListState) {
        uiState.update { current ->
            // 当处于 Loading 但当前有可用旧数据时，原样保持 SuccessState
            val finalized = if (incoming is ProjectListState.Loading &&
                current.projectListState is ProjectListState.Success &&
                current.projectListState.items.isNotEmpty()) {
                current.projectListState
            } else {
                incoming
            }
            current.copy(projectListState = finalized)
        }
    }

    /**
     * timestamp is in milliseconds, as Date(Long) expects; zero or negative values return null
     * before any formatting is done.
     */
    private fun formatInvalidTime(timestamp: Long): String? {
        if (timestamp <= 0) return null
        return try {
            // An empty saved value means no language was chosen, so the system locale decides the
            // pattern below.
            val savedLanguage = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
            val currentLanguage = if (savedLanguage.isNotEmpty()) {
                AppLanguage.fromRawValue(savedLanguage)
            } else {
                AppLanguage.SYSTEM
            }
            val locale = currentLanguage.toLocale()

            // English, Japanese, Korean and Thai use month/day/year, Brazilian Portuguese uses
            // day/month/year, and simplified Chinese uses year, month and day with Chinese unit
            // characters.
            val format = when (currentLanguage) {
                AppLanguage.EN, AppLanguage.JA, AppLanguage.KO, AppLanguage.TH ->
                    SimpleDateFormat("MM/dd/yyyy", locale)
                AppLanguage.PT_BR ->
                    SimpleDateFormat("dd/MM/yyyy", locale)
                AppLanguage.ZH_HANS ->
                    SimpleDateFormat("yyyy年MM月dd日", locale)
                AppLanguage.SYSTEM -> {
                    // Lowercased with the English locale so the prefix checks do not depend on the
                    // default locale's case rules.
                    val sysLang = java.util.Locale.getDefault().language.lowercase(java.util.Locale.ENGLISH)
                    when {
                        sysLang.startsWith("zh") -> SimpleDateFormat("yyyy年MM月dd日", java.util.Locale("zh", "CN"))
                        sysLang.startsWith("ja") -> SimpleDateFormat("MM/dd/yyyy", java.util.Locale("ja"))
                        sysLang.startsWith("ko") -> SimpleDateFormat("MM/dd/yyyy", java.util.Locale.KOREAN)
                        sysLang.startsWith("th") -> SimpleDateFormat("MM/dd/yyyy", java.util.Locale("th"))
                        sysLang.startsWith("pt") -> SimpleDateFormat("dd/MM/yyyy", java.util.Locale("pt", "BR"))
                        else -> SimpleDateFormat("MM/dd/yyyy", java.util.Locale("en"))
                    }
                }
            }
            // Forces the Gregorian calendar so the year is counted the same way whatever calendar
            // the chosen locale would otherwise use.
            format.calendar = java.util.GregorianCalendar()
            format.format(Date(timestamp))
        } catch (e: Exception) {
            SafeLogger.instance.error("SidebarViewModel", "formatSubscriptionInvalidTime failed", e)
            null
        }
    }
}
