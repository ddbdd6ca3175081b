/*
 * Deletes a message's visual-detection rows, then the message itself, and reports whether the
 * message row was deleted; MessageDao runs it inside transactionWithResult so both deletes commit
 * together.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi

suspend fun deleteMessageByIdInTransaction(messageId: String): Boolean {
    Picchi.database.queryDatabase.messageVisualDetectionQueries.deleteMessageVisualDetectionByMessageId(messageId)
    return Picchi.database.queryDatabase.messageQueries.deleteMessageById(messageId) > 0
}
