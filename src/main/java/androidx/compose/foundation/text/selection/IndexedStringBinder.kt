package androidx.compose.foundation.text.selection

import app.cash.sqldelight.db.SqlPreparedStatement

class IndexedStringBinder(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = i
    @JvmField val target: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library runs its
        // own.
        when (kind) {
            else -> {
                // Every element must be a non-null String; a bad element throws partway, leaving
                // the earlier indices already bound.
                val values = target as Collection<*>
                val statement = o as SqlPreparedStatement
                // Binds each value at its position in the collection, starting at 0
                values.forEachIndexed { index, value -> statement.bindString(index, value as String) }
                return Unit
            }
        }
    }
}
