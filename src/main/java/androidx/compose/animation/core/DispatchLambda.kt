/*
 * The captured target is cast according to kind. Kinds 0 and 1 pass it and the argument to e or b.
 * Any other kind binds a conversation select query's fields into a SqlStatement.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.layout.b
import androidx.compose.ui.platform.InspectorInfo
import com.renvozo.picchi.foundation.db.ConversationQueries
import sql.SqlStatement

class DispatchLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> e(target as Function1<*, *>, p1 as Long)
            1 -> b(target as Function1<*, *>, p1 as InspectorInfo)
            else -> {
                // 将查询参数绑定到语句
                val query = target as ConversationQueries.SelectQuery
                val statement = p1 as SqlStatement
                // Binds syncState at parameter index 0 and uid at index 1, so these two calls must
                // follow the placeholder order in the statement. The branch then returns Unit.
                statement.bindLong(0, query.syncState)
                statement.bindString(1, query.uid)
                Unit
            }
        }
    }
}
