package androidx.compose.foundation.text.input.internal

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import app.cash.sqldelight.db.SqlPreparedStatement

// Several lambdas merged into one class; kind selects the body, target is the captured value.
class WidthStoreOrStringBinder(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // Only the width is stored, and the height is dropped.
            1 -> {
                (target as MutableIntState).intValue = (value as IntSize).width
                Unit
            }
            else -> {
                // Each element is bound at its iteration index starting from 0, so the
                // collection's order decides which value goes where. Elements that are not Strings
                // fail the cast.
                val statement = value as SqlPreparedStatement
                (target as Collection<*>).forEachIndexed { index, item ->
                    statement.bindString(index, item as String?)
                }
                Unit
            }
        }
    }
}
