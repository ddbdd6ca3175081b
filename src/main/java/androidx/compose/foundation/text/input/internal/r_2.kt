package androidx.compose.foundation.text.input.internal

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import app.cash.sqldelight.db.SqlPreparedStatement

// Several lambdas merged into one class; a selects the body, b is the captured value.
class r_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (a) {
            // Only the width is stored, and the height is dropped.
            1 -> {
                (b as MutableIntState).intValue = (value as IntSize).width
                Unit
            }
            else -> {
                // Each element is bound at its iteration index starting from 0, so the
                // collection's order decides which value goes where. Elements that are not Strings
                // fail the cast.
                val statement = value as SqlPreparedStatement
                (b as Collection<*>).forEachIndexed { index, item ->
                    statement.bindString(index, item as String?)
                }
                Unit
            }
        }
    }
}
