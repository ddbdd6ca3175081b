/*
 * Deletes one message and its visual-detection rows in a single transaction, returning whether a
 * message row was removed. An empty id is rejected before any database access. Database errors are
 * logged and turned into false, while coroutine cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 删除指定ID的消息记录
 *
 * @param messageId 消息ID，为空时直接返回 false
 * @return true 表示删除成功，false 表示删除失败
 * @throws CancellationException 当协程被取消时重新抛出
 */
suspend fun MessageDao.deleteMessageById(messageId: String): Boolean =
    if (messageId.isEmpty()) {
        // An empty id passes false to ResultFactory.logAndReturn, and whatever that returns
        // becomes the function's result.
        ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "MessageDao",
            "deleteMessageById messageId is empty",
            false,
        )
    } else {
        try {
            // Both deletions commit or roll back together, and the Boolean built inside the block
            // becomes the result.
            Picchi.database.queryDatabase.transactionWithResult {
                Picchi.database.queryDatabase.messageVisualDetectionQueries
                    .deleteMessageVisualDetectionsByMessageIds(listOf(messageId))
                Picchi.database.queryDatabase.messageQueries
                    .deleteMessagesByIds(listOf(messageId)) > 0
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deleteMessageById error: ",
                e,
                PicchiLogger.instance,
                "MessageDao",
            )
            false
        }
    }
