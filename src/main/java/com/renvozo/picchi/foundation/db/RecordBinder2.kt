/*
 * Binds all sixteen fields of a MessageRecord to a statement, in fixed parameter order.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class RecordBinder2(val record: MessageRecord) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        // Indices 0 through 15 must match the statement's placeholder order. Swapping two lines
        // here silently stores values in the wrong columns.
        p1.bindString(0, record.messageId)
        p1.bindString(1, record.businessCode)
        p1.bindString(2, record.conversationId)
        p1.bindString(3, record.status)
        p1.bindString(4, record.input)
        p1.bindString(5, record.output)
        p1.bindLong(6, record.type)
        p1.bindString(7, record.extras)
        // hasDeferredDebt and syncComplete go through bindBoolean. type, number, the two
        // timestamps and syncState use bindLong.
        p1.bindBoolean(8, record.hasDeferredDebt)
        p1.bindLong(9, record.number)
        p1.bindLong(10, record.createdAt)
        p1.bindLong(11, record.updatedAt)
        p1.bindBoolean(12, record.syncComplete)
        p1.bindString(13, record.taskId)
        p1.bindLong(14, record.syncState)
        p1.bindString(15, record.outputFaceDetectionSnapshot)
    }
}
