package app.notification

import com.renvozo.picchi.businessv2.main.notification.NotificationPriorityV2
import com.renvozo.picchi.businessv2.main.notification.NotificationSource

/**
 * Notification state wrapper for observer pattern
 * Combines notification with filtering metadata
 */
data class NotificationStateV2(
    val notification: Notification,
    val priority: NotificationPriorityV2,
    val timestamp: Long,
    val projectContext: String?,
    val isFiltered: Boolean,
    val source: NotificationSource
)
