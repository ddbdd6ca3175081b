/*
 * Enumerates the kinds of origin a notification can be attributed to.
 */
package com.renvozo.picchi.businessv2.main.notification

enum class NotificationSource {
    UNKNOWN,
    AGENT_EDIT_MESSAGE,
    PRESET_EDIT_MESSAGE,
    AUTO_ENHANCE_MESSAGE,
    LORA_EDIT_MESSAGE,
    PROJECT_CASE,
    MESSAGE_ERROR,
    MANUAL,
    TEST
}
