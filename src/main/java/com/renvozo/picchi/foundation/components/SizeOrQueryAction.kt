/*
 * Uses one callback for two roles chosen by kind. Kind 0 stores a measured width into an int
 * state. Any other kind binds a query's gnum to parameter index 0 of a prepared statement.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import app.cash.sqldelight.db.SqlPreparedStatement

class SizeOrQueryAction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (kind == 0) {
            // The target and the argument must match the kind, or these casts throw.
            val intSize = p1 as IntSize
            val state = target as MutableIntState
            state.intValue = intSize.width
            return
        }
        val value = target as ProjectV2Queries.SelectProjectV2IdsByGnum<*>
        val statement = p1 as SqlPreparedStatement
        statement.bindString(0, value.gnum)
    }
}
