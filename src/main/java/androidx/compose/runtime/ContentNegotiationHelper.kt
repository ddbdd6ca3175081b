/*
 * Dispatches on mode. With 0 it passes the captured composition, the second value and the argument
 * to Recomposer.b. With any other value it treats the argument as a cursor row, reads columns 0
 * through 12 in order, and passes them by position to the captured ConversationMapper, returning
 * the mapper's result.
 */
package androidx.compose.runtime

import O0.c_2
import com.renvozo.picchi.foundation.db.ConversationMapper
import com.renvozo.picchi.foundation.db.ConversationQueries
import com.renvozo.picchi.foundation.db.CursorLogHelper
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import com.renvozo.picchi.foundation.db.CursorValueHelper

class ContentNegotiationHelper(
    val mode: Int,
    val captured: Any,
    val second: Any,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> return Recomposer.b(
                captured as ControlledComposition,
                second as androidx.collection.Y_2<Any>?,
                it,
            )

            else -> {
                val mapper = captured as ConversationMapper
                val queries = second as ConversationQueries
                val cursor = it as c_2
                // Each !! below throws NullPointerException when its column read yields null, so
                // columns 1, 6, 7, 10, 11 and 12 must be non-null in every row.
                val column0 = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
                val column1 = cursor.getString(1)!!
                val column2 = cursor.getString(2)
                val column3 = cursor.getString(3)
                // Column 4's reader also receives the already-read column3 value, and column 9's
                // reader receives column8, so these pairs must be read in this order.
                val column4 = CursorNullableStringReader.readNullableString(4, cursor, column3)
                // Column 5 goes through the queries' conversationAdapter.columnAdapter instead of
                // being returned as read.
                val column5 = CursorLogHelper.readMapped(cursor, 5, queries.conversationAdapter.columnAdapter)
                val column6 = cursor.getString(6)!!
                val column7 = cursor.a()!!
                val column8 = cursor.getLong(8)
                val column9 = CursorValueHelper.readLong(column8, cursor, 9)
                val column10 = cursor.getLong(10)!!
                val column11 = cursor.b(11)!!
                val column12 = cursor.getLong(12)!!
                // Values are passed by position, so a reordered column list would hand the mapper
                // the wrong fields without any compile error.
                return mapper.invoke(
                    column0,
                    column1,
                    column2,
                    column3,
                    column4,
                    column5,
                    column6,
                    column7,
                    column8,
                    column9,
                    column10,
                    column11,
                    column12,
                )
            }
        }
    }
}
