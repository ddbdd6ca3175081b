package androidx.compose.foundation.text.selection

import androidx.compose.ui.input.pointer.PointerInputChange
import db.SqlStatement

class I_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return androidx.compose.foundation.text.selection.a(
                b as MouseSelectionObserver,
                o as PointerInputChange
            )
            else -> {
                // Every element must be a non-null String; a bad element throws partway, leaving
                // the earlier indices already bound.
                val values = b as Collection<*>
                val statement = o as SqlStatement
                // Binds each value at its position in the collection, starting at 0
                values.forEachIndexed { index, value -> statement.bindString(index, value as String) }
                return Unit
            }
        }
    }
}
