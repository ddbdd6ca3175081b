/*
 * Binds each message id held by a SelectByMessageIdsQuery into consecutive parameter slots.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BindStringListArgs(
    private val query: MessageVisualDetectionQueries.SelectByMessageIdsQuery<*>,
) : (SqlBindable) -> Unit {
    override fun invoke(bindable: SqlBindable) {
        // Slot index equals list position, so ids [a, b] fill slots 0 and 1; an empty list binds
        // nothing.
        query.messageIds.forEachIndexed { index, messageId ->
            bindable.bindString(index, messageId)
        }
    }
}
