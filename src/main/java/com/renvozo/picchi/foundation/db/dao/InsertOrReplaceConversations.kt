package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import androidx.compose.ui.graphics.colorspace.g_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

// Runs inside a transaction; any failed insert rolls the whole batch back with false
internal suspend fun SuspendingTransactionWithReturn<Boolean>.insertOrReplaceConversations(conversations: List<Conversation>): Boolean {
    return try {
        conversations.forEach { conversation ->
            val db = Picchi.getDatabase()
            val rowId = db.database().conversationQueries().insertOrReplaceConversation(conversation)
            // rollback throws, so the loop stops at the first row id below 1 and later
            // conversations are never written.
            if (rowId < 1L) {
                rollback(false)
            }
        }
        // Also true for an empty list.
        true
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        g_2.a("insertOrReplaceConversations error: ", e.message, PicchiLogger.instance, "ConversationDao")
        // The failure is both logged and reported as an error event before rolling back.
        MainCase.reportEvent(
            Picchi.errorEvent,
            mapOf("name" to "ConversationDao", "desc" to "insertOrReplaceConversations error: ${e.message}")
        )
        rollback(false)
    }
}
