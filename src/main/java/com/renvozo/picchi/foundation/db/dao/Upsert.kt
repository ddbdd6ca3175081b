/*
 * Writes one visual detection record through the upsert query and reports whether the statement
 * touched a row. An empty message ID is rejected before any database work, and a failing statement
 * is logged instead of thrown.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

private const val TAG = "MessageVisualDetectionDao"

/**
 * 插入或覆盖视觉检测记录
 */
internal suspend fun upsert(record: MessageVisualDetectionRecord): Boolean {
    if (record.messageId.isEmpty()) {
        return false
    }
    var result = false
    try {
        val updatedCount =
            Picchi.database.queryDatabase.messageVisualDetectionQueries.upsertMessageVisualDetection(
                message_id = record.messageId,
                asset_id = record.assetId,
                output_visual_detection = record.outputVisualDetection,
                updated_at = record.updatedAt
            )
        // False covers both a zero row count and a logged error, and the caller cannot distinguish
        // the two.
        if (updatedCount > 0L) {
            result = true
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so it is not recorded as an upsert failure.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("upsert error: ", e, PicchiLogger.instance, TAG)
    }
    return result
}
