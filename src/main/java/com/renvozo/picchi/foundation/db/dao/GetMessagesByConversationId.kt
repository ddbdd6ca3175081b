/*
 * Reads all messages of one conversation, returning an empty list for an empty id without
 * querying. Query failures go to DaoErrorHandler.logAndReturnEmpty, whose result is returned, and
 * cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.MessageRecord
import java.util.concurrent.CancellationException

/**
 * 根据会话ID查询消息列表
 *
 * @param conversationId 会话ID
 * @return 消息记录列表，如果参数为空则返回空列表
 * @throws CancellationException 当协程被取消时重新抛出
 */
suspend fun MessageDao.getMessagesByConversationId(conversationId: String): List<MessageRecord> =
    if (conversationId.isEmpty()) {
        PicchiLogger.instance.info("MessageDao", "getMessagesByConversationId conversationId is empty")
        emptyList()
    } else {
        try {
            Picchi.database.queryDatabase.messageQueries
                .selectMessagesByConversationId(conversationId)
                .executeAsList()
        } catch (e: Exception) {
            // Cancellation is checked before the general handler, so a cancelled coroutine is not
            // reported as a query error.
            if (e is CancellationException) throw e
            DaoErrorHandler.logAndReturnEmpty(
                "getMessagesByConversationId error: ",
                e,
                PicchiLogger.instance,
                "MessageDao",
            )
        }
    }
