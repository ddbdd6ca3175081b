package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.foundation.db.onDatabase
import java.util.ArrayList

/**
 * Each method runs its matching action inside onDatabase, so all access goes through that one
 * call.
 */
object MessageVisualDetectionDao {

    suspend fun getByMessageId(messageId: String): MessageVisualDetectionRecord? {
        return onDatabase {
            getByMessageIdAction(messageId)
        }
    }

    suspend fun getByMessageIds(messageIds: List<String>): List<MessageVisualDetectionRecord> {
        return onDatabase {
            getByMessageIdsAction(messageIds)
        }
    }

    suspend fun upsert(record: MessageVisualDetectionRecord) {
        onDatabase {
            upsertAction(record)
        }
    }

    suspend fun upsertAll(records: ArrayList<MessageVisualDetectionRecord>) {
        onDatabase {
            upsertAllAction(records)
        }
    }
}
