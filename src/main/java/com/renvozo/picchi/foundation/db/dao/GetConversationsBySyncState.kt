package com.renvozo.picchi.foundation.db.dao

import androidx.compose.foundation.text.contextmenu.modifier.b_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.ConversationRowMapper
import java.util.concurrent.CancellationException

internal suspend fun getConversationsBySyncState(state: ConversationSyncState): List<Conversation> {
    // With no logged-in uid this returns empty; unlike getConversationsByUserId there is no guest
    // id fallback.
    val userId = Picchi.accountManager.current.getUid() ?: return emptyList()
    return try {
        val queries = Picchi.database.queryDatabase.conversationQueries
        // Rows must match both the state's value and the current uid.
        queries.ConversationsBySyncStateQuery(state.value, userId, b_2(3, ConversationRowMapper(), queries)).executeAsList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getConversationsBySyncState error: ", e, PicchiLogger.instance, "ConversationDao")
    }
}
