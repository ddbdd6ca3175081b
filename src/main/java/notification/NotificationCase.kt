/*
 * Decides whether each incoming notification is shown, recorded as filtered, or dropped, and
 * publishes the result through two state flows. postNotification first resolves the current
 * project through getCurrentProjectId, then applies the filtering rules, and only an unfiltered
 * notification reaches the priority check against the one held in notificationState.
 * notificationState holds the notification on display, while notificationDetailState holds a
 * NotificationStateV2 record of the latest shown or filtered decision. The suppression window
 * depends on lastNotificationTime, which updateLastNotificationTime sets after a message
 * notification is shown. updateProjects turns a project list into a running-count notification and
 * passes it back into postNotification.
 */
@file:OptIn(ExperimentalTime::class)

package notification

import app.editmessage.ProjectV2
import app.notification.Notification
import app.notification.NotificationStateV2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger as AppLogger
import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2
import com.renvozo.picchi.businessv2.main.notification.NotificationSource
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationCase {
    /**
     * Fallback id set by setCurrentProject, used only when the project manager reports no current
     * project or its lookup throws.
     */
    private var currentProjectId: String? = null
    /**
     * Last running count recorded by updateProjects; a notification is posted only when a new
     * count differs from it.
     */
    private var runningCount = 0
    /**
     * Epoch milliseconds of the last shown success or error notification; because it starts at 0,
     * the first check always falls outside the one-minute window.
     */
    private var lastNotificationTime: Long = 0L
    /**
     * The notification on display; postNotification compares new arrivals against it, both for
     * priority and for the same-project rule.
     */
    val notificationState = MutableStateFlow<Notification?>(null)
    /**
     * Record of the latest decision, whether shown or filtered; a lower-priority notification that
     * is ignored leaves it unchanged.
     */
    val notificationDetailState = MutableStateFlow<NotificationStateV2?>(null)
    /**
     * Read-only view of notificationState for collectors that should not set it.
     */
    val notificationsFlow = notificationState.asStateFlow()

    /**
     * The project manager's current project wins over the id from setCurrentProject. A failure
     * there is logged and answered with the fallback instead of being thrown.
     */
    fun getCurrentProjectId(): String? {
        return try {
            val projectManagerProjectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.id
            projectManagerProjectId ?: currentProjectId
        } catch (e: Exception) {
            AppLogger.error("NotificationCaseV2", "Failed to get current project from ProjectManagerCase: ${e.message}")
            currentProjectId
        }
    }

    /**
     * Filters by project context first, then lets a notification replace the displayed one only if
     * its priority value is less than or equal to the current one's; the suppression clock is set
     * only on the shown paths.
     */
    fun postNotification(notification: Notification, source: NotificationSource) {
        // Resolved once per call, so every rule and the stored projectContext see the same value.
        val currentProject = getCurrentProjectId()
        // True when a rule blocks the notification; success and error messages run the same three
        // rules in the same order, while a running-count notification is filtered whenever the
        // current project id is non-null.
        val shouldFilter = when (notification) {
            is Notification.MessageSuccess -> {
                val isSameProject = notification.project.id == currentProject

                // Rule 1: Never show notification for success project is current project
                if (isSameProject) {
                    AppLogger.info("NotificationCaseV2", "Filtering success notification: project is current project")
                    true
                } else {
                    // Rule 2: Never show notification within 1 minute since last notification
                    if (currentProject != null && currentProject.isNotEmpty()) {
                        // Epoch milliseconds, the same unit stored in lastNotificationTime.
                        val now = Clock.System.now().toEpochMilliseconds()
                        val timeSinceLast = now - lastNotificationTime
                        // Example: a notification shown at 1,000,000 ms with now at 1,045,000
                        // gives 45,000 ms, so the new one is filtered; at 1,070,000 the gap is
                        // 70,000 ms and it passes.
                        val withinSuppressionWindow = timeSinceLast < 60_000L // 1 minute
                        if (withinSuppressionWindow) {
                            AppLogger.info("NotificationCaseV2", "Filtering success notification: within 1-minute suppress window (${timeSinceLast}ms since last)")
                            true
                        } else {
                            false
                        }
                    } else {
                        // Rule 3: When current project not open, don't show notification if the same project has notification showing
                        val currentShowing = notificationState.value
                        // When a RunningProjects notification or nothing is on display, the else
                        // branch lets the message through.
                        when (currentShowing) {
                            is Notification.MessageSuccess -> {
                                val sameProjectAlreadyShowing =
                                    currentShowing.project.id == notification.project.id
                                if (sameProjectAlreadyShowing) {
                                    AppLogger.info("NotificationCaseV2", "Filtering success notification: same project already has notification showing")
                                    true
                                } else {
                                    false
                                }
                            }

                            is Notification.MessageError -> {
                                val sameProjectAlreadyShowing =
                                    currentShowing.project.id == notification.project.id
                                if (sameProjectAlreadyShowing) {
                                    AppLogger.info("NotificationCaseV2", "Filtering success notification: same project already has notification showing")
                                    true
                                } else {
                                    false
                                }
                            }

                            else -> {
                                // No special rule, allow to show
                                false
                            }
                        }
                    }
                }
            }

            is Notification.MessageError -> {
                // Mirrors the success branch above; only the log wording differs.
                val isSameProject = notification.project.id == currentProject

                // Rule 1: Never show notification for error project is current project
                if (isSameProject) {
                    AppLogger.info("NotificationCaseV2", "Filtering error notification: project is current project")
                    true
                } else {
                    // Rule 2: Never show notification within 1 minute since last notification
                    if (currentProject != null && currentProject.isNotEmpty()) {
                        val now = Clock.System.now().toEpochMilliseconds()
                        val timeSinceLast = now - lastNotificationTime
                        val withinSuppressionWindow = timeSinceLast < 60_000L // 1 minute
                        if (withinSuppressionWindow) {
                            AppLogger.info("NotificationCaseV2", "Filtering error notification: within 1-minute suppress window (${timeSinceLast}ms since last)")
                            true
                        } else {
                            false
                        }
                    } else {
                        // Rule 3: When current project not open, don't show notification if the same project has notification showing
                        val currentShowing = notificationState.value
                        when (currentShowing) {
                            is Notification.MessageSuccess -> {
                                val sameProjectAlreadyShowing =
                                    currentShowing.project.id == notification.project.id
                                if (sameProjectAlreadyShowing) {
                                    AppLogger.info("NotificationCaseV2", "Filtering error notification: same project already has notification showing")
                                    true
                                } else {
                                    false
                                }
                            }

                            is Notification.MessageError -> {
                                val sameProjectAlreadyShowing =
                                    currentShowing.project.id == notification.project.id
                                if (sameProjectAlreadyShowing) {
                                    AppLogger.info("NotificationCaseV2", "Filtering error notification: same project already has notification showing")
                                    true
                                } else {
                                    false
                                }
                            }

                            else -> {
                                // No special rule, allow to show
                                false
                            }
                        }
                    }
                }
            }

            is Notification.RunningProjects -> {
                // Rule 4: Running notifications are only allowed to show while current project is not open
                currentProject != null
            }
        }
        // Lower values win, and an equal value also replaces, so a second success replaces a first
        // success on display.
        val newPriority = notification.priority

        // If filtered, just log and store, but don't actually show
        if (shouldFilter) {
            // A filtered notification updates only notificationDetailState, with isFiltered set to
            // true; notificationState and lastNotificationTime keep their values, so the displayed
            // notification and the suppression window are untouched.
            AppLogger.info("NotificationCaseV2", "Notification filtered: ${notification.describe()} [project: $currentProject]")
            val state = NotificationStateV2(
                notification = notification,
                priority = when (notification) {
                    is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                    is Notification.MessageError -> NotificationPriorityV2.FAILED
                    is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                },
                timestamp = Clock.System.now().toEpochMilliseconds(),
                projectContext = currentProject,
                isFiltered = true,
                source = source
            )
            notificationDetailState.value = state
            return
        }

        val current = notificationState.value
        // With nothing on display, any unfiltered notification is shown whatever its priority.
        if (current == null) {
            // No current notification, always allow new one
            notificationState.value = notification
            val state = NotificationStateV2(
                notification = notification,
                priority = when (notification) {
                    is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                    is Notification.MessageError -> NotificationPriorityV2.FAILED
                    is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                },
                timestamp = Clock.System.now().toEpochMilliseconds(),
                projectContext = currentProject,
                isFiltered = false,
                source = source
            )
            notificationDetailState.value = state
            // Update tracking for suppression window
            updateLastNotificationTime(notification)
            AppLogger.info("NotificationCaseV2", "Posted new notification: ${notification.describe()}")
        } else {
            val currentPriority = current.priority
            // Example: if the displayed notification has priority value 2, a new one with value 2
            // or 1 replaces it, while one with value 3 is dropped without changing either flow.
            if (newPriority <= currentPriority) {
                // New notification can override current one
                notificationState.value = notification
                val state = NotificationStateV2(
                    notification = notification,
                    priority = when (notification) {
                        is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                        is Notification.MessageError -> NotificationPriorityV2.FAILED
                        is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                    },
                    timestamp = Clock.System.now().toEpochMilliseconds(),
                    projectContext = currentProject,
                    isFiltered = false,
                    source = source
                )
                notificationDetailState.value = state
                // Update tracking for suppression window
                updateLastNotificationTime(notification)
                AppLogger.info("NotificationCaseV2", "Notification overridden: ${notification.describe()} [priority: $newPriority] replaces [priority: $currentPriority]")
            } else {
                // New notification has lower priority, ignore it
                AppLogger.info("NotificationCaseV2", "Notification ignored: ${notification.describe()} [priority: $newPriority] cannot override [priority: $currentPriority]")
            }
        }
    }

    /**
     * Sets only the fallback id; while the project manager reports a current project, this value
     * has no effect on filtering.
     */
    fun setCurrentProject(projectId: String?) {
        currentProjectId = projectId
        AppLogger.info("NotificationCaseV2", "Set current project ID: $projectId")
    }

    /**
     * postNotification calls this only after a notification is actually shown; a RunningProjects
     * notification leaves the timestamp alone, so it never starts a suppression window.
     */
    fun updateLastNotificationTime(notification: Notification) {
        when (notification) {
            is Notification.MessageSuccess -> {
                lastNotificationTime = Clock.System.now().toEpochMilliseconds()
                AppLogger.info("NotificationCaseV2", "Updated last notification tracking: projectId=${notification.project.id}, time=$lastNotificationTime")
            }

            is Notification.MessageError -> {
                lastNotificationTime = Clock.System.now().toEpochMilliseconds()
                AppLogger.info("NotificationCaseV2", "Updated last notification tracking: projectId=${notification.project.id}, time=$lastNotificationTime")
            }

            else -> {
                // Running notifications are not tracked for suppression
            }
        }
    }

    /**
     * Counts RUNNING projects and posts a RunningProjects notification only when the count changes
     * to a non-zero value while no project is open.
     */
    fun updateProjects(projects: List<ProjectV2>) {
        // Rule 5: Running notifications only post when current project is not open
        val currentProject = getCurrentProjectId()
        // Returning early here also skips updating runningCount, so a count seen while a project
        // is open is not remembered.
        if (currentProject != null && currentProject.isNotEmpty()) {
            AppLogger.info("NotificationCaseV2", "Current project is open ($currentProject), skipping running projects notification")
            return
        }
        val count = projects.count { it.runningStatus == ProjectRunningStatus.RUNNING }
        // Example: counts of 2 then 3 post once, for 3; a repeated 3 posts nothing; a 0 records
        // zero without posting, so a later 2 posts again.
        if (count != runningCount) {
            runningCount = count
            if (count > 0) {
                // Attaches the running project with the largest editedAt; maxByOrNull finds at
                // least one match here because count is above zero.
                val first = projects.filter { it.runningStatus == ProjectRunningStatus.RUNNING }
                    .maxByOrNull { it.editedAt }
                AppLogger.info("NotificationCaseV2", "Running projects count changed to $count, posting notification")
                // Goes through the same filtering and priority checks as any other notification,
                // so it may still be filtered or ignored.
                postNotification(Notification.RunningProjects(count, first), NotificationSource.PROJECT_CASE)
            } else {
                AppLogger.info("NotificationCaseV2", "Running projects count is zero, not posting notification")
            }
        } else {
            AppLogger.info("NotificationCaseV2", "Running projects count unchanged ($count), no notification needed")
        }
    }
}

/** The name ProjectManagerCase creates it under (its log tag). */
typealias NotificationCaseV2 = NotificationCase
