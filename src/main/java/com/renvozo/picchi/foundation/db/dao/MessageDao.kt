/*
 * Provides the suspend data-access layer for message records: each public function hands its work
 * to onDatabase, and the private Block helpers check their input, run queries on
 * Picchi.database.queryDatabase.messageQueries, and turn row counts into a Boolean or return the
 * fetched records. Errors are caught and logged, and most catches rethrow CancellationException so
 * coroutine cancellation still propagates. Failures therefore show up as false, null or an empty
 * list instead of exceptions. Batch writes run inside one transaction, so a batch either commits
 * whole or is undone on rollback or on an exception. Message deletes go through
 * deleteMessageByIdInTransaction so a message's visual-detection rows are removed in the same
 * transaction.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException
import kotlin.time.Clock

/**
 * Holds no state of its own: every call reads Picchi.database at call time, so the database must
 * be ready before any method here runs.
 */
object MessageDao {

    /**
     * 插入批量消息记录（如果已存在则替换）
     */
    suspend fun insertOrReplaceMessages(
        list: List<MessageRecord>
    ): Boolean {
        return onDatabase { insertOrReplaceMessagesBlock(list) }
    }

    private suspend fun insertOrReplaceMessagesBlock(
        list: List<MessageRecord>,
    ): Boolean {
        // An empty batch counts as failure here, unlike updateSyncCompleteByIds, which treats
        // empty input as success.
        if (list.isEmpty()) {
            PicchiLogger.i("MessageDao", "insertOrReplaceMessages list is empty")
            return false
        }
        var insertSuccess = false
        var rolledBack = false
        try {
            Picchi.database.queryDatabase.messageQueries.transaction {
                for (item in list) {
                    // Records with an empty id are skipped quietly and don't fail the batch; for
                    // example, ids "a", "" and "b" write two rows and still return true.
                    if (item.id.isEmpty()) {
                        continue
                    }
                    // A write that reports no affected row aborts the whole batch, including rows
                    // already written in this transaction.
                    if (Picchi.database.queryDatabase.messageQueries.insertOrReplaceMessage(item) <= 0) {
                        // The flag is set before rollback() because rollback() leaves the block
                        // and undoes the writes, so this flag is how the outcome reaches
                        // insertSuccess.
                        rolledBack = true
                        rollback()
                        break
                    }
                }
            }
            // Runs once the transaction returns, whether it committed or rolled back; an exception
            // skips this line and leaves false.
            insertSuccess = !rolledBack
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "insertOrReplaceMessages error: $e")
        }
        return insertSuccess
    }

    /**
     * 创建消息记录
     */
    suspend fun insertOrReplaceMessage(
        message: MessageRecord
    ): Boolean {
        return onDatabase { insertOrReplaceMessageBlock(message) }
    }

    private suspend fun insertOrReplaceMessageBlock(
        message: MessageRecord,
    ): Boolean {
        // Delegates to createMessage, which rejects an empty id and reports whether a row was
        // written.
        return onDatabase { createMessage(message) }
    }

    /**
     * 通过消息记录ID 更新 同步未完成标记为已完成
     */
    suspend fun updateSyncComplete(
        messageId: String
    ): Boolean {
        // This public entry point always forwards needSync = true, so callers cannot pass another
        // value.
        return onDatabase { updateSyncCompleteBlock(messageId, needSync = true) }
    }

    private suspend fun updateSyncCompleteBlock(
        messageId: String,
        needSync: Boolean
    ): Boolean {
        if (messageId.isEmpty()) {
            PicchiLogger.w("MessageDao", "updateSyncCompleteBlock params is empty")
            return false
        }
        var updateSuccess = false
        try {
            // Success means at least one row matched messageId, so an unknown id yields false
            // without any error log.
            updateSuccess = Picchi.database.queryDatabase.messageQueries
                .updateMessageSyncComplete(messageId, needSync) > 0
        }catch (e: Exception){
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "updateSyncCompleteBlock error: $e")
        }
        return updateSuccess
    }

    /**
     * 通过消息记录ID 更新 同步未完成标记为已完成
     */
    suspend fun updateSyncCompleteByIds(
        list: List<String>
    ): Boolean {
        return onDatabase { updateSyncCompleteByIdsBlock(list, needSync = true) }
    }

    private suspend fun updateSyncCompleteByIdsBlock(
        list: List<String>,
        needSync: Boolean
    ): Boolean {
        // Unlike the single-id variant, empty input is a successful no-op.
        if (list.isEmpty()) {
            PicchiLogger.i("MessageDao", "updateSyncCompleteByIdsBlock list is empty")
            return true
        }
        // retList only decides whether anything is left to update; for example, "a", "" and "b"
        // give "a" and "b", while "" and "" return true without touching the database.
        val retList = ArrayList<String>()
        for (item in list) {
            if (item.isEmpty()) {
                PicchiLogger.w("MessageDao", "updateSyncCompleteByIdsBlock item is empty")
                continue
            }
            retList.add(item)
        }
        if (retList.isEmpty()) {
            return true
        }
        var updateSuccess = false
        var updateList: List<MessageRecord>? = null
        try {
            Picchi.database.queryDatabase.messageQueries.transaction {
                try {
                    // Walks the original list and skips blanks again, so all non-empty ids are
                    // updated in one transaction.
                    for (item in list) {
                        if (item.isEmpty()) {
                            continue
                        }
                        // Any id that matches no row rolls back every update made so far in this
                        // batch.
                        if (Picchi.database.queryDatabase.messageQueries
                                .updateMessageSyncComplete(item, needSync) <= 0
                        ) {
                            rollback()
                            break
                        }
                    }
                    // Reached only when every non-empty id updated a row, since rollback() leaves
                    // the block before this line.
                    updateSuccess = true
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    PicchiLogger.e("MessageDao", "updateSyncCompleteByIdsBlock error: $e")
                    // After an update throws inside the transaction, the rows are read again so
                    // the check below can see their current syncComplete values.
                    updateList = Picchi.database.queryDatabase.messageQueries
                        .selectMessagesByIds(list)
                        .executeAsList()
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "updateSyncCompleteByIdsBlock error: $e")
            // If the transaction itself throws, the rows are read again through
            // getMessagesByIdsBlock, which logs its own errors and returns an empty list on
            // failure.
            updateList = getMessagesByIdsBlock(list)
        }
        if (!updateSuccess) {
            val dbList = updateList
            // With no rows read back there is nothing to inspect, so false is returned without any
            // report.
            if (dbList == null || dbList.isEmpty()) {
                return updateSuccess
            }
            // If any row read back is still not syncComplete, the failure is only logged as a
            // warning; for example, rows with syncComplete values true and false give a warning,
            // while rows that are all true go to ErrorLogger.
            var needReportError = true
            for (item in dbList) {
                if (!item.syncComplete) {
                    needReportError = false
                    PicchiLogger.w("MessageDao", "updateSyncCompleteByIdsBlock once rollback, only log this time")
                    break
                }
            }
            if (needReportError) {
                ErrorLogger.logError(
                    "updateMessageNeedSyncByIds rollBack ",
                    Exception("updateMessageNeedSyncByIds rollBack"),
                    PicchiLogger.instance,
                    "MessageDao"
                )
            }
        }
        return updateSuccess
    }

    /**
     * 更新消息记录 extras（整列覆盖，调用方需传完整 JSON）
     * @param messageId 消息记录id
     * @param extras 消息扩展字段JSON（全量覆盖写入）
     */
    suspend fun updateExtras(
        messageId: String,
        extras: String
    ): Boolean {
        // The check runs inside the onDatabase block, so an empty id returns false from the block
        // and not from the function.
        return onDatabase {
            if (messageId.isEmpty()) {
                PicchiLogger.w("MessageDao", "updateExtras messageId is empty")
                return@onDatabase false
            }
            var updateSuccess = false
            try {
                // Stored as whole seconds since the epoch, with the fractional part dropped.
                val updateTime = Clock.System.now().epochSeconds
                updateSuccess = Picchi.database.queryDatabase.messageQueries
                    .updateMessageExtras(updateTime, extras, messageId) > 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PicchiLogger.e("MessageDao", "updateExtras error: $e")
            }
            updateSuccess
        }
    }

    /**
     * 更新输出图人脸检测快照
     */
    suspend fun updateOutputFaceDetectionSnapshot(
        messageId: String,
        json: String?,
    ): Boolean {
        return onDatabase {
            if (messageId.isEmpty()) {
                return@onDatabase false
            }
            var updateSuccess = false
            try {
                // json may be null and is passed through as it is; success requires at least one
                // matched row.
                updateSuccess = Picchi.database.queryDatabase.messageQueries
                    .updateOutputFaceDetectionSnapshot(json, messageId) > 0
            } catch (e: Exception) {
                PicchiLogger.e("MessageDao", "updateOutputFaceDetectionSnapshot error: $e")
            }
            updateSuccess
        }
    }

    /**
     * 删除消息记录
     */
    suspend fun deleteMessageById(): Boolean {
        return onDatabase { deleteMessageByIdBlock(null) }
    }

    private suspend fun deleteMessageByIdBlock(
        messageId: String?
    ): Boolean {
        // isNullOrEmpty covers both a null id and an empty one, and either gives false.
        if (messageId.isNullOrEmpty()) {
            PicchiLogger.w("MessageDao", "deleteMessageById messageId is empty")
            return false
        }
        var deleteSuccess = false
        try {
            // 先删除关联的检测记录，再删除消息本身
            deleteSuccess = Picchi.database.queryDatabase.transactionWithResult {
                // The transaction result is the Boolean from deleteMessageByIdInTransaction, so it
                // is true only when the message row itself was deleted.
                deleteMessageByIdInTransaction(messageId)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "deleteMessageById error: $e")
        }
        return deleteSuccess
    }

    /**
     * 批量删除消息记录
     */
    suspend fun deleteMessagesByIds(
        ids: ArrayList<String>
    ): Boolean {
        return onDatabase { deleteMessagesByIdsBlock(ids) }
    }

    private suspend fun deleteMessagesByIdsBlock(
        ids: ArrayList<String>,
    ): Boolean {
        if (ids.isEmpty()) {
            PicchiLogger.w("MessageDao", "deleteMessagesByIds ids is empty")
            return false
        }
        var deleteSuccess = false
        try {
            deleteSuccess = Picchi.database.queryDatabase.transactionWithResult {
                for (id in ids) {
                    // Each id's result is ignored, so an id with no row does not fail the batch;
                    // the result is true whenever the loop finishes without throwing.
                    deleteMessageByIdInTransaction(id)
                }
                true
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "deleteMessagesByIds error: $e")
        }
        return deleteSuccess
    }

    /**
     * 获取消息记录
     */
    suspend fun getMessageById(messageId: String): MessageRecord? {
        return onDatabase {
            if (messageId.isEmpty()) {
                PicchiLogger.w("MessageDao", "getMessageById messageId is empty")
                return@onDatabase null
            }

            var message: MessageRecord? = null
            try {
                // executeAsOneOrNull yields null when nothing matches; null is also returned after
                // a logged error, so callers cannot tell the two cases apart.
                message = Picchi.database.queryDatabase.messageQueries
                    .selectMessageById(messageId)
                    .executeAsOneOrNull()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PicchiLogger.e("MessageDao", "getMessageById error: $e")
            }
            message
        }
    }

    /**
     * 获取消息记录列表
     */
    suspend fun getMessagesByConversationId(
        conversationId: String
    ): List<MessageRecord>? {
        return onDatabase { getMessagesByConversationIdBlock(conversationId) }
    }

    private suspend fun getMessagesByConversationIdBlock(
        conversationId: String
    ): List<MessageRecord>? {
        // An empty id gives null, while a valid id with no messages gives an empty list.
        if (conversationId.isEmpty()) {
            PicchiLogger.w("MessageDao", "getMessagesByConversationId conversationId is empty")
            return null
        }
        var list: List<MessageRecord>? = null
        try {
            list = Picchi.database.queryDatabase.messageQueries
                .selectMessagesByConversationId(conversationId)
                .executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "getMessagesByConversationId error: $e")
        }
        return list
    }

    suspend fun deleteMessagesByConversationId(
        conversationId: String
    ): Boolean {
        return onDatabase { deleteMessagesByConversationIdBlock(conversationId) }
    }

    private suspend fun deleteMessagesByConversationIdBlock(
        conversationId: String
    ): Boolean {
        if (conversationId.isEmpty()) {
            PicchiLogger.w("MessageDao", "deleteMessagesByConversationId conversationId is empty")
            return false
        }
        var deleteSuccess = false
        try {
            deleteSuccess = Picchi.database.queryDatabase.transactionWithResult {
                // The ">= 0" test makes success independent of how many rows were deleted, so a
                // conversation with no messages still returns true.
                Picchi.database.queryDatabase.messageQueries
                    .deleteMessagesByConversationId(conversationId) >= 0
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "deleteMessagesByConversationId error: $e")
        }
        return deleteSuccess
    }

    /**
     * 删除游客消息记录
     */
    suspend fun deleteGuestMessagesByGnum(gnum: String): Boolean {
        return onDatabase {
            if(gnum.isEmpty()){
                PicchiLogger.w("MessageDao", "deleteGuestMessagesByGnum gnum is empty")
                return@onDatabase false
            }

            var deleteSuccess = false
            try {
                val affectRows = Picchi.database.queryDatabase.messageQueries
                    .deleteMessagesByGnum(gnum)
                // As with conversation deletes, deleting zero rows still counts as success.
                deleteSuccess = affectRows >= 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PicchiLogger.e("MessageDao", "deleteGuestMessagesByGnum error: $e")
            }
            deleteSuccess
        }
    }

    /**
     * 更新消息记录同步状态
     */
    suspend fun updateSyncState(
        syncState: Int,
        messageId: String
    ): Boolean {
        return onDatabase {
            if (messageId.isEmpty()) {
                PicchiLogger.w("MessageDao", "updateSyncState messageId is empty")
                return@onDatabase false
            }
            var updateSuccess = false
            try {
                // syncState is widened to Long for the query.
                val updateCount = Picchi.database.queryDatabase.messageQueries
                    .updateMessageSyncState(syncState.toLong(), messageId)

                updateSuccess = updateCount > 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PicchiLogger.e("MessageDao", "updateSyncState error: $e")
            }
            updateSuccess
        }
    }

    /**
     * 批量更新消息记录同步状态
     */
    suspend fun updateSyncStateByIds(
        ids: ArrayList<String>,
        syncState: Int
    ): Boolean {
        return onDatabase { updateSyncStateByIdsBlock(ids, syncState) }
    }

    private suspend fun updateSyncStateByIdsBlock(
        ids: ArrayList<String>,
        syncState: Int
    ): Boolean {
        if (ids.isEmpty()) {
            PicchiLogger.w("MessageDao", "updateSyncStateByIds ids is empty")
            return false
        }
        var updateSuccess = false
        try {
            Picchi.database.queryDatabase.messageQueries.transaction {
                for (id in ids) {
                    // Row counts are not checked, so ids that match no row still leave the result
                    // true; only an exception, which rolls the transaction back, gives false.
                    Picchi.database.queryDatabase.messageQueries
                        .updateMessageSyncState(syncState.toLong(), id)
                }
            }
            updateSuccess = true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "updateSyncStateByIds error: $e")
        }
        return updateSuccess
    }

    /**
     * 按消息ID列表批量查询
     */
    suspend fun getMessagesByIds(ids: List<String>): List<MessageRecord> {
        return onDatabase { getMessagesByIdsBlock(ids) }
    }

    private suspend fun getMessagesByIdsBlock(
        ids: List<String>
    ): List<MessageRecord> {
        // Empty ids return early without a query, and failures also give an empty list, so the
        // result is never null.
        if (ids.isEmpty()) {
            return emptyList()
        }
        var list: List<MessageRecord> = emptyList()
        try {
            list = Picchi.database.queryDatabase.messageQueries
                .selectMessagesByIds(ids)
                .executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.e("MessageDao", "getMessagesByIds error: $e")
        }
        return list
    }
}
