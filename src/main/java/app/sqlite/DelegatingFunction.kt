/*
 * The kind is fixed at construction. Kind 0 runs a query on the statement passed to invoke and
 * uses the stored target as the row mapper. Every other kind casts the target and the argument to
 * Placeable types and returns the result of b.
 */
package app.sqlite

import app.query.Query
import app.query.SqlCursor

import androidx.compose.material3.internal.b
import androidx.compose.ui.layout.Placeable

class DelegatingFunction(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(selTarget: Any?): Any? {
        when (kind) {
            0 -> {
                val mapper = target as (SqlCursor) -> Query<Any?>
                val statement = selTarget as ExecutableStatement
                return statement.executeQuery(mapper)
            }

            else -> {
                val placeable = target as Placeable
                val placementScope = selTarget as Placeable.PlacementScope

                return b(placeable, placementScope)
            }
        }
    }
}
