/*
 * Builds a Conversation from thirteen row values passed straight through in the same order;
 * DraftCursorMapper feeds it columns 0 to 12.
 */
package com.renvozo.picchi.foundation.db

class ProjectFactory : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {

    override fun invoke(
        id: String,
        uid: String,
        p3: String?,
        project_id_: String,
        type: String,
        message_ids: List<String>,
        current_message_id: String,
        p8: Double,
        p9: Long,
        p10: Long,
        p11: Long,
        p12: Boolean,
        p13: Long,
    ): Conversation {
        // p3 is the only nullable argument, matching the one column DraftCursorMapper reads
        // without !!, and nothing is validated or converted here.
        return Conversation(
            id,
            uid,
            p3,
            project_id_,
            type,
            message_ids,
            current_message_id,
            p8,
            p9,
            p10,
            p11,
            p12,
            p13
        )
    }
}
