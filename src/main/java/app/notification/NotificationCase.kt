/*
 * Decides which single notification is shown and publishes it through the read-only notifications
 * StateFlow. postNotification first checks each kind against the caller's project context and
 * against a 60-second window since the last shown success or error. A notification that passes
 * replaces the current one only when its priority number is equal or lower, and notificationState
 * records the outcome. onProjectsChanged feeds in running-project counts, reads the open project
 * through getCurrentProjectId, and clears the running notification when nothing runs. projectId
 * serves only as a fallback when no open project can be read.
 */
package app.notification

import app.editmessage.ProjectV2
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2
import com.renvozo.picchi.businessv2.main.notification.NotificationSource
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NotificationCase : K7_2(0) {

    /**
     * The notification currently shown; null means none. Only postNotification sets it to a
     * notification, and only onProjectsChanged sets it back to null.
     */
    private val currentNotification = MutableStateFlow<Notification?>(null)

    val notifications: StateFlow<Notification?> = currentNotification.asStateFlow()

    /**
     * Metadata of the latest post that was either shown or filtered; an ignored lower-priority
     * post leaves it unchanged.
     */
    private val notificationState = MutableStateFlow<NotificationStateV2?>(null)

    /**
     * Fallback id that getCurrentProjectId returns when the open project is null or cannot be
     * read.
     */
    var projectId: String? = null
    /**
     * Epoch milliseconds of the last shown success or error. It is 0 until one is shown, so the
     * first window check sees a gap of the whole epoch time and never suppresses.
     */
    var lastNotificationTime: Long = 0L

    /**
     * Get current project ID from ProjectManagerCase
     */
    fun getCurrentProjectId(): String? {
        return try {
            // Any exception from this lookup chain is caught below, logged at verbose level, and
            // answered with the fallback projectId.
            val projectCase = Picchi.mainCase.materialHolder.faceKitCore
            val currentProject = projectCase.currentProjectFlow.value
            // An open project's id wins over the fallback; projectId is used only when the flow
            // holds null.
            currentProject?.id ?: projectId
        } catch (e: Exception) {
            PicchiLogger.verbose("NotificationCaseV2", "Failed to get current project from ProjectManagerCase: ${e.message}")
            projectId
        }
    }

    /**
     * Posts a notification: filters it against the given project context, otherwise
     * shows it if its priority value is not higher than that of the current one.
     * The resulting state is published through notificationState.
     */
    fun postNotification(
        notification: Notification,
        source: NotificationSource,
        projectContext: String?
    ) {
        // Filter invalid notifications based on project context
        val shouldFilter = when (notification) {
            is Notification.MessageSuccess -> {
                val project = notification.project
                // A success for the project the caller is on is always filtered, before any timing
                // check; for example, project.id "p1" with context "p1" is dropped.
                if (project.id == projectContext) {
                    PicchiLogger.info("NotificationCaseV2", "Filtering success notification: project is current project")
                    true
                } else {
                    // Check 1-minute suppress window
                    val timeSinceLastNotification = if (!projectContext.isNullOrEmpty()) {
                        val currentTime = Clock.System.now().toEpochMilliseconds()
                        currentTime - lastNotificationTime
                    } else null

                    // A non-empty context at 60,000 ms or more ends in false below, so the
                    // already-shown check runs only for a null or empty context.
                    if (timeSinceLastNotification != null && timeSinceLastNotification < 60000) {
                        PicchiLogger.info("NotificationCaseV2", "Filtering success notification: within 1-minute suppress window (${timeSinceLastNotification}ms since last)")
                        true
                    } else if (projectContext.isNullOrEmpty()) {
                        // Check if same project already showing
                        val currentNotificationValue = currentNotification.value
                        val currentProjectId = when (currentNotificationValue) {
                            is Notification.MessageSuccess -> currentNotificationValue.project.id
                            is Notification.MessageError -> currentNotificationValue.project.id
                            else -> null
                        }
                        // With no context, a success is dropped when a success or error for the
                        // same project id is already shown; a shown RunningProjects yields null
                        // here and never blocks it.
                        if (currentProjectId == project.id &&
                            (currentNotificationValue is Notification.MessageSuccess || currentNotificationValue is Notification.MessageError)) {
                            PicchiLogger.info("NotificationCaseV2", "Filtering success notification: same project already has notification showing")
                            true
                        } else false
                    } else false
                }
            }

            is Notification.MessageError -> {
                // Errors pass through the same three checks as successes: same project as the
                // context, the 60,000 ms window for a non-empty context, then the already-shown
                // check for a null or empty context.
                val project = notification.project
                if (project.id == projectContext) {
                    PicchiLogger.info("NotificationCaseV2", "Filtering error notification: project is current project")
                    true
                } else {
                    // Check 1-minute suppress window
                    val timeSinceLastNotification = if (!projectContext.isNullOrEmpty()) {
                        val currentTime = Clock.System.now().toEpochMilliseconds()
                        currentTime - lastNotificationTime
                    } else null

                    if (timeSinceLastNotification != null && timeSinceLastNotification < 60000) {
                        PicchiLogger.info("NotificationCaseV2", "Filtering error notification: within 1-minute suppress window (${timeSinceLastNotification}ms since last)")
                        true
                    } else if (projectContext.isNullOrEmpty()) {
                        // Check if same project already showing
                        val currentNotificationValue = currentNotification.value
                        val currentProjectId = when (currentNotificationValue) {
                            is Notification.MessageSuccess -> currentNotificationValue.project.id
                            is Notification.MessageError -> currentNotificationValue.project.id
                            else -> null
                        }
                        if (currentProjectId == project.id &&
                            (currentNotificationValue is Notification.MessageSuccess || currentNotificationValue is Notification.MessageError)) {
                            PicchiLogger.info("NotificationCaseV2", "Filtering error notification: same project already has notification showing")
                            true
                        } else false
                    } else false
                }
            }

            is Notification.RunningProjects -> {
                // Hide running notification if user is on a project page
                projectContext != null
            }
        }

        // For RunningProjects, shouldFilter is true for any non-null context, even an empty
        // string, while the message branches treat empty like null. priority is the Int fixed by
        // each subclass's constructor and drives the override test below.
        val priority = notification.priority

        // A filtered post only records state with isFiltered true; currentNotification and
        // lastNotificationTime stay as they were, so filtered posts never restart the 60-second
        // window.
        if (shouldFilter) {
            // Log filtered notification details
            PicchiLogger.info("NotificationCaseV2", "Notification filtered: ${notification.describe()} [project: $projectContext]")

            // Set notification state as filtered
            notificationState.value = NotificationStateV2(
                notification = notification,
                priority = when (notification) {
                    is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                    is Notification.MessageError -> NotificationPriorityV2.FAILED
                    is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                },
                timestamp = Clock.System.now().toEpochMilliseconds(),
                projectContext = projectContext,
                isFiltered = true,
                source = source
            )
            return
        }

        // Check priority override
        val currentNotif = currentNotification.value
        when {
            // With nothing shown, a notification of any kind is shown regardless of its priority.
            currentNotif == null -> {
                currentNotification.value = notification
                // Set notification state for new notification
                notificationState.value = NotificationStateV2(
                    notification = notification,
                    priority = when (notification) {
                        is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                        is Notification.MessageError -> NotificationPriorityV2.FAILED
                        is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                    },
                    timestamp = Clock.System.now().toEpochMilliseconds(),
                    projectContext = projectContext,
                    isFiltered = false,
                    source = source
                )
                // Recording the time after showing is what lets a later success or error for
                // another project be suppressed for 60 seconds when a context is given.
                updateLastNotification(notification)
                LogUtil.logWithPrefix("Posted new notification: ", notification.describe(), PicchiLogger, "NotificationCaseV2")
            }
            // A lower or equal priority number replaces the shown one: with current 2, a new 2
            // replaces it while a new 3 falls through to the else branch. Equal values let a
            // refreshed RunningProjects replace the previous one.
            priority <= currentNotif.priority -> {
                currentNotification.value = notification
                // Set notification state for overriding notification
                notificationState.value = NotificationStateV2(
                    notification = notification,
                    priority = when (notification) {
                        is Notification.MessageSuccess -> NotificationPriorityV2.SUCCESS
                        is Notification.MessageError -> NotificationPriorityV2.FAILED
                        is Notification.RunningProjects -> NotificationPriorityV2.RUNNING
                    },
                    timestamp = Clock.System.now().toEpochMilliseconds(),
                    projectContext = projectContext,
                    isFiltered = false,
                    source = source
                )
                updateLastNotification(notification)
                PicchiLogger.info("NotificationCaseV2", "Notification overridden: ${notification.describe()} [priority: $priority] replaces [priority: ${currentNotif.priority}]")
            }
            else -> {
                // An ignored post changes neither currentNotification, notificationState nor
                // lastNotificationTime.
                PicchiLogger.info("NotificationCaseV2", "Notification ignored: ${notification.describe()} [priority: $priority] cannot override [priority: ${currentNotif.priority}]")
            }
        }
    }

    /**
     * Sets the fallback current project ID used when no project is open in the project case
     */
    fun setCurrentProjectId(projectId: String?) {
        // Only the fallback changes; getCurrentProjectId still prefers the open project from the
        // flow.
        this.projectId = projectId
        LogUtil.logWithPrefix("Set current project ID: ", projectId, PicchiLogger, "NotificationCaseV2")
    }

    /**
     * Update last notification tracking after posting a success or error notification
     */
    fun updateLastNotification(notification: Notification) {
        // Only success and error notifications restart the window; a shown RunningProjects leaves
        // lastNotificationTime unchanged.
        if (notification is Notification.MessageSuccess) {
            lastNotificationTime = Clock.System.now().toEpochMilliseconds()
            val projectId = notification.project.id
            PicchiLogger.info("NotificationCaseV2", "Updated last notification tracking: projectId=$projectId, time=$lastNotificationTime")
        } else if (notification is Notification.MessageError) {
            lastNotificationTime = Clock.System.now().toEpochMilliseconds()
            val projectId = notification.project.id
            PicchiLogger.info("NotificationCaseV2", "Updated last notification tracking: projectId=$projectId, time=$lastNotificationTime")
        }
    }

    /**
     * Handles a change of the project list: clears the running notification when nothing
     * is running, or updates it while no project is open.
     */
    fun onProjectsChanged(projects: List<ProjectV2>) {
        // Null here means neither an open project nor a fallback id, which is the only case where
        // the running notification is posted below. With a non-null id and running projects, this
        // method changes nothing.
        val currentPageId = getCurrentProjectId()
        val runningProjects = projects.filter { it.runningStatus == ProjectRunningStatus.RUNNING }

        // When nothing is running, including an empty list, this method only clears and never
        // posts.
        if (runningProjects.isEmpty()) {
            // Clear the running notification when no project is running
            val current = currentNotification.value
            // compareAndSet clears only if the flow still equals the RunningProjects just read, so
            // a success or error posted in between is not wiped. notificationState is then set to
            // null only when it is null or describes a running notification; a message state
            // survives.
            if (current is Notification.RunningProjects && currentNotification.compareAndSet(current, null)) {
                // Drop the state of the running notification
                notificationState.update { state ->
                    if (state == null || state.notification is Notification.RunningProjects) null else state
                }
            }
        } else if (currentPageId == null) {
            // Update running notification when on home page
            val newRunningNotification =
                Notification.RunningProjects(runningProjects.size, runningProjects.maxByOrNull { it.editedAt })
            // maxByOrNull cannot return null here because the list is non-empty, so the
            // notification carries the running project with the greatest editedAt.
            val current = currentNotification.value

            when {
                // A shown success or error is not displaced by running updates; the new count is
                // dropped for this call.
                current is Notification.MessageSuccess -> {
                    // Skip if Success notification exists
                }

                current is Notification.MessageError -> {
                    // Skip if Error notification exists
                }

                current is Notification.RunningProjects -> {
                    // Update only if content changed
                    val currentProjectId = current.project?.id
                    val currentCovers = current.project?.covers
                    // Content is the count, the newest project's id and its covers compared with
                    // equals. For example, 2 running with newest "a" against a current 2 and "a"
                    // with equal covers skips the post, while a third start makes the count 3 and
                    // reposts.
                    val sameContent = current.count == newRunningNotification.count &&
                            currentProjectId == newRunningNotification.project?.id &&
                            currentCovers == newRunningNotification.project?.covers
                    if (!sameContent) {
                        // currentPageId is null in this branch, so postNotification never filters
                        // the running notification, and its equal priority replaces the current
                        // running one.
                        postNotification(newRunningNotification, NotificationSource.PROJECT_CASE, currentPageId)
                    }
                }

                else -> {
                    // No notification exists, add running only
                    postNotification(newRunningNotification, NotificationSource.PROJECT_CASE, currentPageId)
                }
            }
        }
    }
}
