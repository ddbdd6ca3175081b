/*
 * Fetches messages whose sync_complete column is 0 through a hand-built query run by
 * QueryExecutor.createQuery. Each row is mapped by ConversationRecordFactoryAlt2 wrapped in
 * RowMapperAdapter. Failures are passed to DaoErrorHandler.logAndReturnEmpty, whose result is
 * returned, while cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import app.lanvebex.RowMapperAdapter
import query.QueryExecutor
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.ConversationRecordFactoryAlt2
import com.renvozo.picchi.foundation.db.MessageRecord
import java.util.concurrent.CancellationException

/**
 * 查询未同步的消息
 *
 * @return sync_complete=0 的消息列表
 * @throws CancellationException 当协程被取消时重新抛出
 */
suspend fun MessageDao.getUnsyncedMessages(): List<MessageRecord> =
    try {
        // The query borrows the driver from messageQueries, so it runs against the same driver as
        // the other message calls. The explicit column list fixes the order in which each row's
        // fields reach the mapper.
        QueryExecutor.createQuery(
            189064484,
            arrayOf("message"),
            Picchi.database.queryDatabase.messageQueries.driver,
            "Message.sq",
            "selectUnsyncedMessages",
            """
            SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE sync_complete = 0
            """.trimIndent(),
            RowMapperAdapter(ConversationRecordFactoryAlt2(), 1),
        ).executeAsList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty(
            "getUnsyncedMessages error: ",
            e,
            PicchiLogger.instance,
            "MessageDao",
        )
    }
