/*
 * Message sync states; no code 1 exists, unlike ConversationSyncState's CREATED.
 */
package com.renvozo.picchi.businessv2.main.conversation

enum class MessageSyncState(val value: Int) {

    /** 未创建 */
    NOT_CREATED(0),

    /** 需更新 */
    PENDING_UPDATE(2),

    /** 已同步 */
    SYNCED(3);

    companion object

}
