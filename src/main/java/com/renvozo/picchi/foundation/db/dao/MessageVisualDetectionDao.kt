/*
 * Wraps package-level visual detection record functions so each runs inside onDatabase, giving
 * callers suspend entry points for reads by message id and for upserts.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.foundation.db.onDatabase
import java.util.ArrayList

object MessageVisualDetectionDao {

    suspend fun getByMessageId(messageId: String): MessageVisualDetectionRecord? {
        return onDatabase {
            // The fully qualified name is needed, because unqualified inside this object the call
            // would resolve to this member and recurse forever.
            com.renvozo.picchi.foundation.db.dao.getByMessageId(messageId)
        }
    }

    suspend fun getByMessageIds(messageIds: List<String>): List<MessageVisualDetectionRecord> {
        return onDatabase {
            com.renvozo.picchi.foundation.db.dao.getByMessageIds(messageIds)
        }
    }

    suspend fun upsert(record: MessageVisualDetectionRecord) {
        onDatabase {
            com.renvozo.picchi.foundation.db.dao.upsert(record)
        }
    }

    suspend fun upsertAll(records: ArrayList<MessageVisualDetectionRecord>) {
        onDatabase {
            com.renvozo.picchi.foundation.db.dao.upsertAll(records)
        }
    }
}
