/*
 * Looks up a single visual detection record by message ID; returns null when the ID is empty or no
 * row matches.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi

/**
 * 根据消息 id 获取视觉检测记录
 */
internal suspend fun getByMessageId(messageId: String): MessageVisualDetectionRecord? {
    if (messageId.isEmpty()) {
        return null
    }
    return Picchi.database.queryDatabase.messageVisualDetectionQueries
        .selectMessageVisualDetectionByMessageId(messageId).executeAsOneOrNull()
}
