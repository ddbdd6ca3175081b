/*
 * Groups conversation database operations into one object of suspend functions, each marked for
 * worker threads and run through onDatabase, whose result becomes the function's result. The two
 * delete methods query conversationQueries directly, turn the deleted-row count into a Boolean and
 * log failures. The other methods hand off to top-level functions in this package. Coroutine
 * cancellation is rethrown rather than logged.
 */
package com.renvozo.picchi.foundation.db.dao

import androidx.annotation.WorkerThread
import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * Conversation 数据库操作类
 */
object ConversationDao {

    private const val TAG = "ConversationDao"

    @WorkerThread
    suspend fun deleteConversationsByIds(conversationIds: List<String>) = onDatabase {
        // An empty list skips the query. The log call is handed true here, while the other delete
        // guards in this package hand it false.
        if (conversationIds.isEmpty()) {
            ResultFactory.logAndReturn(PicchiLogger.instance, TAG, "deleteConversationsByIds conversationIds is empty", true)

        } else {
            var deleteResult = false
            try {
                val update = Picchi.database.queryDatabase.conversationQueries.deleteConversationsByIds(conversationIds)
                // Success needs at least one deleted row. If none of the ids exist, the count is 0
                // and the result is false.
                deleteResult = update > 0
            } catch (e: Exception) {
                // Coroutine cancellation uses this exception type, so it is rethrown to let the
                // calling coroutine stop. Every other Exception is logged and swallowed, which
                // leaves the result false.
                if (e !is CancellationException) {
                    ErrorLogger.logError("deleteConversationsByIds error: ", e, PicchiLogger.instance, TAG)
                } else {
                    throw e
                }
            }
            deleteResult
        }
    }

    /**
     * 删除游客账号下的所有对话记录
     */
    @WorkerThread
    suspend fun deleteGuestConversationsByGnum(gnum: String) = onDatabase {
        if (gnum.isEmpty()) {
            ResultFactory.logAndReturn(PicchiLogger.instance, TAG, "deleteGuestConversationsByGnum gnum is empty", false)
        } else {
            var deleteResult = false
            try {
                val update = Picchi.database.queryDatabase.conversationQueries.deleteConversationsByGnum(gnum)
                // Unlike the other deletes, zero rows counts as success: a count of 0 gives 0 >=
                // 0, so true. Only an exception makes this false.
                deleteResult = update >= 0
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    ErrorLogger.logError("deleteGuestConversationsByGnum error: ", e, PicchiLogger.instance, TAG)
                } else {
                    throw e
                }
            }
            deleteResult
        }
    }

    @WorkerThread
    suspend fun getConversationById(conversationId: String) = onDatabase {
        // The package qualifier is needed because, inside this object, an unqualified
        // getConversationById would resolve to this member and call itself. The wrappers below are
        // qualified for the same reason.
        com.renvozo.picchi.foundation.db.dao.getConversationById(conversationId)
    }

    @WorkerThread
    suspend fun getConversationsByProjectId(projectId: String) = onDatabase {
        com.renvozo.picchi.foundation.db.dao.getConversationsByProjectId(projectId)
    }

    @WorkerThread
    suspend fun getConversationsByUserId() = onDatabase {
        com.renvozo.picchi.foundation.db.dao.getConversationsByUserId()
    }

    @WorkerThread
    suspend fun insertOrReplaceConversation(conversation: Conversation) = onDatabase {
        com.renvozo.picchi.foundation.db.dao.insertOrReplaceConversation(conversation)
    }

    @WorkerThread
    suspend fun insertOrReplaceConversations(conversations: List<Conversation>) = onDatabase {
        com.renvozo.picchi.foundation.db.dao.insertOrReplaceConversations(conversations)
    }

    @WorkerThread
    suspend fun updateSyncState(conversationId: String, state: ConversationSyncState) = onDatabase {
        com.renvozo.picchi.foundation.db.dao.updateSyncState(conversationId, state)
    }

    @WorkerThread
    suspend fun updateSyncStateByIds(conversationIds: ArrayList<String>, state: ConversationSyncState) = onDatabase {
        // No qualifier is needed here, because the top-level name differs from this member's name.
        updateConversationsSyncStateByIds(conversationIds, state)
    }

    @WorkerThread
    suspend fun updateSyncComplete(conversationId: String) = onDatabase {
        // This wrapper always passes true, so it can only set the complete flag and never clear
        // it.
        com.renvozo.picchi.foundation.db.dao.updateSyncComplete(conversationId, true)
    }

    @WorkerThread
    suspend fun updateSyncCompleteByIds(conversationIds: List<String>) = onDatabase {
        com.renvozo.picchi.foundation.db.dao.updateSyncCompleteByIds(conversationIds, true)
    }
}
