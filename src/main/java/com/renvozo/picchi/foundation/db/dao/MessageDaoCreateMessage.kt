/*
 * Inserts or replaces one message row outside any transaction, rejecting an empty id and turning a
 * positive row count into true; errors other than cancellation are logged and give false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.MessageRecord
import java.util.concurrent.CancellationException

suspend fun createMessage(
    message: MessageRecord
): Boolean {
    if (message.id.isEmpty()) {
        PicchiLogger.w("MessageDao", "createMessage params is empty")
        return false
    }
    var insertSuccess = false
    try {
        val result = Picchi.database.queryDatabase.messageQueries
            .insertOrReplaceMessage(message)
        insertSuccess = result > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        PicchiLogger.e("MessageDao", "createMessage error: $e")
    }
    return insertSuccess
}
