/*
 * Writes a batch of conversations inside a single database transaction and returns that
 * transaction's Boolean result.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Conversation

internal suspend fun insertOrReplaceConversations(conversations: List<Conversation>): Boolean {
    // An empty batch counts as success and opens no transaction.
    if (conversations.isEmpty()) {
        PicchiLogger.info("ConversationDao", "insertOrReplaceConversations conversations is empty")
        return true
    }
    // The batch insert runs as an extension on the transaction receiver, so its rollback(false)
    // calls end this transaction.
    return Picchi.database.queryDatabase.transactionWithResult { this.insertOrReplaceConversations(conversations) }
}
