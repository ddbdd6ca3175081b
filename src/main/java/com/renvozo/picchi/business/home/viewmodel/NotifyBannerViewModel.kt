/*
 * Drives one notification banner whose state is a NotifyData plus the flags isExpanded, showText
 * and animate. Notifications from the project manager pass through applyNotification, and
 * expiration prompt events become Expiring data; both reach showNotify. showNotify admits a type
 * only if it ranks at least as high as the one shown, then publishes it. hideNotify resets the
 * banner and, 200 ms later, shows any parked pendingData. The shared generation counter makes that
 * delayed step a no-op if another show or hide happened in between.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.business.home.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import app.notification.Notification
import kotlinx.datetime.toLocalDateTime
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.TimeZone

class NotifyBannerViewModel : BaseViewModel() {

    /**
     * Incremented by every show and hide; a delayed continuation compares it with the value it
     * captured to detect that it is stale.
     */
    var generation = 0
    val notifyStateFlow = MutableStateFlow(NotifyState())
    val notifyState = notifyStateFlow.asStateFlow()
    // 是否编辑页
    internal val isEditPageFlow = MutableStateFlow(false)
    val isEditPage = isEditPageFlow.asStateFlow()
    /**
     * Holds at most one Expiring banner that waits behind a Succeeded/Failed banner; a later event
     * overwrites an earlier one.
     */
    private var pendingData: NotifyData? = null
    private var autoCloseJob: Job? = null
    private var clearJob: Job? = null

    init {
        refresh()
        Picchi.mainCase.projectManager.notificationsFlow
            .onEach(::applyNotification)
            .launchIn(viewModelScope)
        viewModelScope.launch {
            Picchi.mainCase.projectManager.expirationPromptEvents.collect { event ->
                val projects = Picchi.mainCase.projectManager.projectsFlow.value
                // Ids missing from projectsFlow are dropped; if none match, covers is empty and
                // projectId falls back to "".
                val expiringProjects = event.projectIds.mapNotNull { id ->
                    projects.firstOrNull { it.id == id }
                }
                // Takes the first cover of each matched project, at most two in total, e.g. three
                // projects with covers yield two images.
                val covers = expiringProjects.mapNotNull { it.covers.firstOrNull() }.take(2)
                val notifyType = TaskState.Expiring
                val data = NotifyData(
                    notifyType = notifyType,
                    covers = covers,
                    projectId = expiringProjects.firstOrNull()?.id ?: ""
                )
                if (canShow(notifyType) || notifyStateFlow.value.notifyData.notifyType.let { it is TaskState.Succeeded || it is TaskState.Failed }) {
                    // 成功/失败通知展示中时先挂起，待其关闭后再展示
                    val currentType = notifyStateFlow.value.notifyData.notifyType
                    // Shows the Expiring data at once unless a Succeeded/Failed banner is up, in
                    // which case it waits for hideNotify to replay it.
                    if (currentType !is TaskState.Succeeded && currentType !is TaskState.Failed) {
                        showNotify(data)
                    } else {
                        pendingData = data
                    }
                }
            }
        }
    }

    /**
     * Higher numbers win in canShow, e.g. Failed (3) can replace Expiring (2), but Processing (1)
     * cannot replace Failed.
     */
    private fun typeRank(t: TaskState): Int = when (t) {
        is TaskState.Hidden -> 0
        is TaskState.Processing -> 1
        is TaskState.Expiring -> 2
        is TaskState.Failed -> 3
        is TaskState.Succeeded -> 4
    }

    /**
     * Hidden is always allowed except over Expiring, so clearing notifications cannot remove an
     * expiration prompt.
     */
    private fun canShow(t: TaskState): Boolean {
        val current = notifyStateFlow.value.notifyData.notifyType
        return if (t is TaskState.Hidden) {
            current !is TaskState.Expiring
        } else {
            typeRank(t) >= typeRank(current)
        }
    }

    fun showNotify(data: NotifyData) {
        val notifyType = data.notifyType
        if (!canShow(notifyType)) return

        // 1. 基础去重检查
        val currentState = notifyStateFlow.value
        // Identical data is skipped only while the banner is expanded; a collapsed banner with the
        // same data is republished.
        if (currentState.notifyData == data && currentState.isExpanded) return


        autoCloseJob?.cancel()

        if (notifyType is TaskState.Hidden) {
            hideNotify(true)
            return
        }

        // 2. 编辑页逻辑判定
        if (notifyType is TaskState.Processing && isEditPageFlow.value) {
            Log.d("NotifyBannerViewModel", "[showNotify] 编辑页不显示进行中通知")
            hideNotify(true)

            return
        }

        // Invalidates the 200 ms continuation of an earlier hideNotify, so its pendingData is not
        // shown over this banner.
        generation++

        // 3. 立即抢占状态
        notifyStateFlow.value = notifyStateFlow.value.copy(
            notifyData = data,
            isExpanded = false,
            animate = false
        )

        //数据展示
        val pageName = if (isEditPageFlow.value) "主画布" else "首页"
        // The Hidden branch cannot occur here because Hidden returned earlier; every shown type
        // logs one analytics event with page name and label.
        when (val state = notifyStateFlow.value.notifyData.notifyType) {
            is TaskState.Hidden -> {}
            is TaskState.Succeeded, is TaskState.Failed, is TaskState.Processing, is TaskState.Expiring -> {
                Log.d(
                    "NotifyBannerViewModel", "[sendShowEvent] 通知横幅展示埋点: pageName=$pageName, " +
                            "type=${state.label()}"
                )
                EventLogHelper.logEvent(
                    AnalyticsUtil,
                    "picchi_notify_show",
                    "eventId",
                    "picchi_notify_show",
                    mapOf("page_name" to pageName, "type" to state.label())
                )
            }
        }
        clearJob?.cancel()
        // Replaces any earlier timer, so showText is reset to false 200 ms after the latest show.
        clearJob = viewModelScope.launch {
            delay(200)
            notifyStateFlow.value = notifyStateFlow.value.copy(showText = false)
        }

        // 5. 自动收缩：只针对非 Expiring 的状态生效
        if (isEditPageFlow.value && notifyType !is TaskState.Expiring) {
            // Only on the edit page: after 3 s the banner is dismissed, unless by then an Expiring
            // banner has taken its place.
            autoCloseJob = viewModelScope.launch {
                delay(3000)
                // 再次检查：如果到时间了，自己还没变成过期提醒，就收起
                val currentType = notifyStateFlow.value.notifyData.notifyType
                if (currentType is TaskState.Expiring) return@launch
                Log.d("NotifyBannerViewModel", "[showNotify] 编辑页自动关闭通知")
                dismissNotify()
            }
        }
    }

    private fun hideNotify(isExpanded: Boolean) {
        autoCloseJob?.cancel()
        clearJob?.cancel()
        // Captures this call's generation so the delayed replay below runs only if nothing else
        // showed or hid the banner within 200 ms.
        val gen = ++generation
        notifyStateFlow.value = notifyStateFlow.value.copy(
            notifyData = NotifyData(),
            isExpanded = false,
            showText = false,
            animate = isExpanded
        )

        // This job is not stored, so cancelling jobs does not stop it; the generation check does.
        viewModelScope.launch {
            // 此处延时 200ms
            delay(200)
            if (generation != gen) return@launch
            val pending = pendingData
            if (pending != null) {
                pendingData = null
                showNotify(pending)
            }
        }
    }

    /**
     * Maps a project manager notification to NotifyData; null, or a running-projects notice on the
     * edit page, means hide instead.
     */
    private fun applyNotification(notification: Notification?) {
        // 当 notification 为 null 时，处理关闭逻辑
        if (notification == null || (notification is Notification.RunningProjects && isEditPageFlow.value)) {
            val currentType = notifyStateFlow.value.notifyData.notifyType

            // 情况 A：当前是 Expiring，或者压根没通知 -> 忽略
            if (currentType is TaskState.Expiring || currentType is TaskState.Hidden) {
                return
            }

            // 情况 B：其他任何状态 (Processing, Failed, Succeeded) -> 隐藏
            hideNotify(true)
            return
        }

        val data = when (notification) {
            is Notification.MessageSuccess -> {
                NotifyData(
                    notifyType = TaskState.Succeeded,
                    covers = notification.project.covers,
                    projectId = notification.project.id
                )
            }
            is Notification.MessageError -> {
                NotifyData(
                    notifyType = TaskState.Failed,
                    covers = notification.project.covers,
                    projectId = notification.project.id
                )
            }
            is Notification.RunningProjects -> {
                // 取第一张图作为封面
                val allCovers = notification.project?.covers ?: emptyList()
                // Keeps only the first cover, and leaves projectId empty, because the notice
                // counts several running projects.
                val firstCover = if (allCovers.isNotEmpty()) listOf(allCovers.first()) else emptyList()

                NotifyData(
                    notifyType = TaskState.Processing(notification.count),
                    covers = firstCover,
                    projectId = ""
                )
            }
        }
        showNotify(data)
    }

    fun refresh() {
        // The expiration prompt itself is evaluated by ProjectManagerCase.refreshProjectList and
        // arrives through expirationPromptEvents.
        val projectManager = Picchi.mainCase.projectManager
        // Applies the flow's current value directly, so the banner reflects it without waiting for
        // the collector started in init.
        applyNotification(projectManager.notificationsFlow.value)
    }

    fun dismissNotify(
        animate: Boolean = true,
        safe: Boolean = false
    ) {
        val isExpiring =
            notifyStateFlow.value.notifyData.notifyType is TaskState.Expiring
        // An Expiring banner closes only when safe is true; other callers, such as the auto-close,
        // leave it up.
        if (isExpiring && !safe) return
        hideNotify(animate)

        if (isExpiring) {
            // 过期状态：记录关闭日期
            // Stored as the Asia/Shanghai date that ProjectManagerCase compares with today.
            val dateStr = kotlinx.datetime.Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai")).date.toString()
            SettingsRepo.prefs2.putString(SettingsRepo.scopeKey("projectExpirationPromptDismissedDate"), dateStr)
        } else {
            // 非过期状态（成功/失败）：关闭全部通知
            val projectManager = Picchi.mainCase.projectManager
            // Non-expiring banners are closed by clearing the project manager's notifications as
            // well as hiding locally.
            projectManager.clearNotification()
        }
    }
}
