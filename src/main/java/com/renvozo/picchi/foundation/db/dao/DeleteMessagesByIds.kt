/*
 * Deletes a batch of messages and their visual-detection rows in one transaction and reports
 * whether any message row went away. Database errors are logged and yield false, while
 * cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 批量删除指定ID列表的消息记录
 *
 * @param messageIds 消息ID列表，为空时直接返回 true
 * @return true 表示至少删除了 1 条消息，false 表示未删除任何消息或删除出错
 * @throws CancellationException 当协程被取消时重新抛出
 */
suspend fun MessageDao.deleteMessagesByIds(messageIds: List<String>): Boolean =
    if (messageIds.isEmpty()) {
        // An empty list short-circuits by passing true to ResultFactory.logAndReturn, unlike the
        // single-id variant, which passes false.
        ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "MessageDao",
            "deleteMessagesByIds messageIds is empty",
            true,
        )
    } else {
        try {
            Picchi.database.queryDatabase.transactionWithResult {
                // cleanup 方式：先删除对应的 VisualDetection，再删除消息
                Picchi.database.queryDatabase.messageVisualDetectionQueries
                    .deleteMessageVisualDetectionsByMessageIds(messageIds)
                val deletedCount =
                    Picchi.database.queryDatabase.messageQueries
                        .deleteMessagesByIds(messageIds)
                // Ids that match no row are ignored: for ["a", "b"] with only "a" stored,
                // deletedCount is 1 and the result is true.
                deletedCount > 0
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deleteMessagesByIds error: ",
                e,
                PicchiLogger.instance,
                "MessageDao",
            )
            false
        }
    }
