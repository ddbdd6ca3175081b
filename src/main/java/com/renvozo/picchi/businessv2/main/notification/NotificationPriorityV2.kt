/*
 * Ranks notification states by integer value, where a smaller value ranks higher: SUCCESS above
 * FAILED above RUNNING.
 */
package com.renvozo.picchi.businessv2.main.notification

enum class NotificationPriorityV2(val value: Int) {
    SUCCESS(0),
    FAILED(1),
    RUNNING(2);

    fun isHigherThan(other: NotificationPriorityV2): Boolean = value < other.value
    fun isEqualTo(other: NotificationPriorityV2): Boolean = value == other.value
    /**
     * Unlike isHigherThan, also true for equal priorities.
     */
    fun canOverride(other: NotificationPriorityV2): Boolean = value <= other.value

    companion object
}
