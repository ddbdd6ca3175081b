package com.renvozo.picchi.businessv2.main.project

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Kind 0 clears the project's download job on completion; any other kind binds
 * the target's strings to the statement by index.
 */
class ProjectCallbackFunction(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit {
        when (kind) {
            // The cast throws if target is not a ProjectCaseV2.
            0 -> (target as ProjectCaseV2).collectJob = null
            else -> {
                val assets = target as Collection<*>
                val statement = value as SqlPreparedStatement
                // Binds in iteration order from index 0; a null or non-String element makes the
                // cast throw.
                assets.forEachIndexed { index, asset -> statement.bindString(index, asset as String) }
            }
        }
    }
}
