/*
 * Writes a batch of visual detection records inside one database transaction, so the batch is
 * all-or-nothing. The transaction is rolled back, returning false, on an empty message ID, on an
 * upsert that touches no row, or on any error other than cancellation.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException

private const val TAG = "MessageVisualDetectionDao"

/**
 * 批量插入或覆盖视觉检测记录
 */
internal suspend fun upsertAll(records: List<MessageVisualDetectionRecord>): Boolean {
    // An empty batch counts as success, unlike the single upsert and the sync updates, which
    // return false on empty input.
    if (records.isEmpty()) {
        return true
    }
    // If the third of five records has an empty message ID, the writes for the first two are
    // undone and the call returns false.
    return Picchi.database.queryDatabase.transactionWithResult {
        try {
            records.forEach { record ->
                if (record.messageId.isEmpty()) {
                    // 抛出异常，事务回滚
                    rollback(false)
                }
                val updatedCount = Picchi.database.queryDatabase.messageVisualDetectionQueries.upsertMessageVisualDetection(
                    message_id = record.messageId,
                    asset_id = record.assetId,
                    output_visual_detection = record.outputVisualDetection,
                    updated_at = record.updatedAt
                )
                // A record the statement reports as touching no row also aborts the entire batch.
                if (updatedCount < 1L) {
                    rollback(false)
                }
            }
            true
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            // This failure path logs a warning directly rather than going through ErrorLogger.
            PicchiLogger.instance.warn(TAG, "upsertAll error: $e")
            rollback(false)
        }
    }
}
