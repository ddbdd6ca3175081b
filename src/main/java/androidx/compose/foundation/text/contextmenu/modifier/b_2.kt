package androidx.compose.foundation.text.contextmenu.modifier

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.db.ConversationQueries
import com.renvozo.picchi.foundation.db.ConversationRowMapper
import com.renvozo.picchi.foundation.db.CursorLogHelper
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import com.renvozo.picchi.foundation.db.CursorValueHelper
import sql.SqlCursor

// Several lambdas merged into one class; a selects the body, b and c are the captured values.
class b_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Each case casts b, c and the argument to its own types, so pairing a with values meant
        // for another case throws ClassCastException.
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        when (a) {
            2 -> {
                val onChange = b as Function1<Any?, Any?>
                val snapshot = c as LoraItemSnapshot
                val text = value as String
                // Copy of the snapshot with only the first field replaced
                onChange.invoke(LoraItemSnapshot.copyWithDefaults(snapshot, text, false, null, 1022))
                return Unit
            }
            else -> {
                // Maps one cursor row onto the row mapper
                val mapper = b as ConversationRowMapper
                val queries = c as ConversationQueries
                val cursor = value as SqlCursor
                val column0 = CursorNonNullStringReader.readString(0, cursor, "cursor")
                // The `!!` on columns 1, 6, 7, 10, 11 and 12 throws NullPointerException if that
                // column is NULL, while columns 2, 3 and 8 may stay null.
                val column1 = cursor.getString(1)!!
                val column2 = cursor.getString(2)
                val column3 = cursor.getString(3)
                val column4 = CursorNullableStringReader.readString(4, cursor, column3)
                val column5 = CursorLogHelper.readColumn(cursor, 5, queries.conversationAdapter.columnAdapter)
                val column6 = cursor.getString(6)!!
                val column7 = cursor.readDouble(7)!!
                val column8 = cursor.getLong(8)
                val column9 = CursorValueHelper.readLong(column8, cursor, 9)
                val column10 = cursor.getLong(10)!!
                val column11 = cursor.readBoolean(11)!!
                val column12 = cursor.getLong(12)!!
                // The arguments keep the column order 0 to 12, so the mapper's parameters must
                // follow that same order.
                return mapper.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12)
            }
        }
    }
}
