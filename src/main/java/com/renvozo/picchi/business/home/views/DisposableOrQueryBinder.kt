/*
 * Holds two unrelated callbacks and picks one by kind. Kind 0 casts the payload to a Boolean
 * callback and returns a HideOnDisposeEffect built from it. Any other kind binds each string of a
 * list query to the statement at its zero-based index and returns Unit.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.foundation.db.PhotoQueries
import sqlbinding.SqlStatement

class DisposableOrQueryBinder(
    private val payload: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val onDispose = payload as (Boolean) -> Unit
                arg as DisposableEffectScope
                HideOnDisposeEffect(onDispose)
            }
            else -> (payload as PhotoQueries.StringListQuery).values.forEachIndexed { i, value ->
                (arg as SqlStatement).bindString(i, value)
            }.let { Unit }
        }
    }
}
