/*
 * Enumerates the states a conversation can end up in, including non-compliant.
 */
package com.renvozo.picchi.businessv2.model

/**
 * 会话状态
 */
enum class ConversationStatus {
    COMPLETED,
    RUNNING,
    FAILED,
    NOT_COMPLIANT
}
