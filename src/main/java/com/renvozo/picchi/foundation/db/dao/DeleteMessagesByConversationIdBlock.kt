/*
 * Removes every message of a conversation, along with the visual-detection rows of those messages,
 * inside one transaction. Nothing is caught here, so any failure reaches the caller.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi

/**
 * 在同一事务中删除指定会话ID下的所有消息记录
 *
 * @param conversationId 会话ID
 * @return true 表示至少删除了 1 条消息，false 表示未删除任何消息
 */
suspend fun MessageDao.deleteMessagesByConversationId(conversationId: String): Boolean =
    Picchi.database.queryDatabase.transactionWithResult {
        // cleanup 方式：先收集 messageIds，再删除对应的 VisualDetection 和会话下的消息
        val messageIds =
            Picchi.database.queryDatabase.messageQueries
                .selectMessagesByConversationId(conversationId)
                .executeAsList()
                .map { it.messageId }
        // Ids are collected before the messages are deleted, because afterwards they could no
        // longer be found. An empty list skips the detection delete entirely.
        if (messageIds.isNotEmpty()) {
            Picchi.database.queryDatabase.messageVisualDetectionQueries
                .deleteMessageVisualDetectionsByMessageIds(messageIds)
        }
        val deletedRows =
            Picchi.database.queryDatabase.messageQueries
                .deleteMessagesByConversationId(conversationId)
        // A conversation with no stored messages deletes 0 rows and yields false.
        deletedRows > 0
    }
