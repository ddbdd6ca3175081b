package com.renvozo.picchi.businessv2.main.project

import app.editmessage.Conversation
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.conversation.ConversationRepo

/**
 * Queued by ProjectCaseV2.onConversationUpdated when a conversation changed only locally (its
 * current message moved, or its message list was cut back): the row is rewritten, keeping its
 * sync state.
 */
class SyncConversationOne(private val conversation: Conversation) : SuspendTask {

    override suspend fun run() {
        ConversationRepo.updateConversation(conversation.toDatabaseRecord())
    }
}

/**
 * Queued by ProjectCaseV2.onConversationUpdated when a conversation's messages changed: the row
 * is written and the conversation is created or updated on the server.
 */
class SyncConversationTwo(private val conversation: Conversation) : SuspendTask {

    override suspend fun run() {
        ConversationRepo.upsertConversation(conversation.toDatabaseRecord())
    }
}
