package com.renvozo.picchi.foundation.db

import sql.SqlStatement

/**
 * Function object shared by two call sites: [kind] 0 binds the id of a
 * [LivePhotoAssetQueries.SelectById] query, any other kind renders an element of an [AbstractCollection].
 */
class ExecuteQueryBinder(private val captured: Any?, private val kind: Int) : (Any?) -> Any? {

    /**
     * Casting captured or obj to the wrong type for the given kind throws ClassCastException.
     */
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val query = captured as LivePhotoAssetQueries.SelectById
                val statement = obj as SqlStatement
                // Binds the query's id to parameter index 0 of the statement.
                statement.bindString(0, query.id)
                return Unit
            }
            else -> return AbstractCollection.a(captured as AbstractCollection<*>, obj)
        }
    }
}
