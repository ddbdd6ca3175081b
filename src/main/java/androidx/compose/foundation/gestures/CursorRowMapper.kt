package androidx.compose.foundation.gestures

import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import sql.SqlCursor

/**
 * For the last kind, source is a four-argument builder called with one cursor row.
 */
class CursorRowMapper(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds read column 0 as non-null. Column 2 is read with column 1's value. A null
        // long in column 3 throws at the !!.
        // Kinds 0, 1 and 2 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> run { val build = this.source as (Any?, Any?, Any?, Any?) -> Any?; val row = p1 as SqlCursor; val first = CursorNonNullStringReader.read(0, row, "cursor"); val second = row.getString(1); val third = CursorNullableStringReader.read(2, row, second); build(first, second, third, row.getLong(3)!!) }
        }
    }
}
