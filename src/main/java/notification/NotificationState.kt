/*
 * Records one posting decision: the notification, its priority enum, epoch-millisecond time,
 * project context and filtered flag.
 */
package notification

import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2
import com.renvozo.picchi.businessv2.main.notification.NotificationSource

data class NotificationStateV2(
    val notification: Notification,
    val priority: NotificationPriorityV2,
    val timestamp: Long,
    val projectContext: String?,
    val isFiltered: Boolean,
    val source: NotificationSource
)
