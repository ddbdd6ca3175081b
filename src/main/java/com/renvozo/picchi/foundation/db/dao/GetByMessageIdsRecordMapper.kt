/*
 * Builds MessageVisualDetectionRecord values from their column fields and fetches the records for
 * a list of message IDs in one query. The batch read skips the database for an empty list. Any
 * query error other than coroutine cancellation becomes a logged error and an empty list, so
 * callers cannot tell a failure from having no matches.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

private const val TAG = "MessageVisualDetectionDao"

internal fun toRecord(
    messageId: String,
    assetId: String,
    outputVisualDetection: String,
    updatedAt: Long
): MessageVisualDetectionRecord = MessageVisualDetectionRecord(
    messageId = messageId,
    assetId = assetId,
    outputVisualDetection = outputVisualDetection,
    updatedAt = updatedAt
)

/**
 * 批量根据消息 id 获取视觉检测记录
 */
internal suspend fun getByMessageIds(messageIds: List<String>): List<MessageVisualDetectionRecord> {
    if (messageIds.isEmpty()) {
        return emptyList()
    }
    return try {
        Picchi.database.queryDatabase.messageVisualDetectionQueries
            .selectMessageVisualDetectionsByMessageIds(messageIds).executeAsList()
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops, instead of being
        // swallowed as an ordinary query error.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("getByMessageIds error: ", e, PicchiLogger.instance, TAG)
        emptyList()
    }
}
