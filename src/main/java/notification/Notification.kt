/*
 * Defines the notification kinds and ties each one to a fixed priority value, taken from
 * NotificationPriorityV2 when the object is built.
 */
package notification

import agent.edit.ProjectV2
import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2

sealed class Notification(val priority: Int) {
    data class MessageSuccess(val project: ProjectV2) : Notification(NotificationPriorityV2.SUCCESS.value)
    data class MessageError(val project: ProjectV2) : Notification(NotificationPriorityV2.FAILED.value)
    data class RunningProjects(
        val count: Int,
        val project: ProjectV2?
    ) : Notification(NotificationPriorityV2.RUNNING.value)

    /**
     * Builds the log text; the when needs no else branch because the sealed hierarchy already
     * covers every kind.
     */
    fun describe(): String = when (this) {
        is MessageSuccess -> "Message completed successfully for ${project.title}"
        is MessageError -> "Message failed for ${project.title}"
        is RunningProjects -> "Running projects: $count"
    }
}
