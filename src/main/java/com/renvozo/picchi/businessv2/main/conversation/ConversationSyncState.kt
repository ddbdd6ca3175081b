/*
 * Maps a conversation's sync progress to integer codes 0–3 for storage.
 */
package com.renvozo.picchi.businessv2.main.conversation

enum class ConversationSyncState(val value: Int) {
    /** 未创建 */
    NOT_CREATED(0),

    /** 已创建 */
    CREATED(1),

    /** 待同步 */
    PENDING_UPDATE(2),

    /** 已同步 */
    SYNCED(3);

    companion object {
        fun fromValue(value: Int): ConversationSyncState {
            // Unknown codes, such as 7, fall back to NOT_CREATED.
            return entries.firstOrNull { it.value == value } ?: NOT_CREATED
        }
    }
}
