/*
 * Models the three notification kinds as a sealed hierarchy in which each subclass fixes its Int
 * priority from NotificationPriorityV2, so callers can compare plain numbers. describe builds a
 * log line from the project title or the running count.
 */
package app.notification

import app.editmessage.ProjectV2
import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2

sealed class Notification(val priority: Int) {

    fun describe(): String = when (this) {
        is MessageSuccess -> "Message completed successfully for ${project.title}"
        is MessageError -> "Message failed for ${project.title}"
        is RunningProjects -> "Running projects: $count"
    }

    data class MessageSuccess(val project: ProjectV2) : Notification(
        priority = NotificationPriorityV2.SUCCESS.value
    )

    /**
     * project is nullable here, and describe reads only count, so a missing project still yields
     * text.
     */
    data class RunningProjects(val count: Int, val project: ProjectV2?) : Notification(
        priority = NotificationPriorityV2.RUNNING.value
    )

    data class MessageError(val project: ProjectV2) : Notification(
        priority = NotificationPriorityV2.FAILED.value
    )
}
