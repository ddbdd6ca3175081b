/*
 * Wraps SQL on the portrait_face_selection table, which holds a selection_json text and an
 * updated_at number per project_id. Each write awaits the driver, then calls notifyQueries with
 * that table name, which reaches the listeners that SelectPortraitFaceSelectionQuery registers
 * under the same name, so live reads rerun after a change. Writes return the count the driver
 * reports. The conditional delete, insert and update compare updated_at so that an older timestamp
 * does not replace newer data.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PortraitFaceSelectionQueries(driver: SqlDriver) : SuspendingTransacterImpl(driver) {
    /**
     * Reads the stored JSON for one project; the mapper takes column 0 with !!, so a null
     * selection_json throws while mapping.
     */
    fun selectPortraitFaceSelection(project_id: String): Query<String> =
        SelectPortraitFaceSelectionQuery(project_id) { cursor -> cursor.getString(0)!! }

    suspend fun deleteAllPortraitFaceSelections(): Long {
        val result = driver.execute(1671542687, """
        |DELETE FROM portrait_face_selection
        """.trimMargin(), 0).await()
        // Listeners are notified even when no row was removed.
        notifyQueries(1671542687) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun deletePortraitFaceSelection(project_id: String): Long {
        val result = driver.execute(-506067757,
            """DELETE FROM portrait_face_selection WHERE project_id = ?""", 1) {
            bindString(0, project_id)
        }.await()
        notifyQueries(-506067757) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * Deletes only when the stored timestamp is at most the given one: a stored 100 is deleted by
     * 100 but kept by 99.
     */
    suspend fun deletePortraitFaceSelectionIfNotNewer(updated_at: Long, project_id: String): Long {
        val result = driver.execute(1991391402, """DELETE FROM portrait_face_selection WHERE project_id = ? AND updated_at <= ?""", 2,
            StringLongBinder(project_id, updated_at)).await()
        notifyQueries(1991391402) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun deletePortraitFaceSelections(project_ids: Collection<String>): Long {
        // createArguments makes one ? per id, so the SQL text varies with the collection size; the
        // null identifier below keeps such text out of the driver's statement cache.
        val project_idsPlaceholders = createArguments(project_ids.size)
        val result = driver.execute(null, "DELETE FROM portrait_face_selection WHERE project_id IN $project_idsPlaceholders", project_ids.size) {
            project_ids.forEachIndexed { index, project_id ->
            bindString(index, project_id) }
        }.await()
        notifyQueries(1491768832) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * Keeps only the listed projects and deletes every other row.
     */
    suspend fun deletePortraitFaceSelectionsNotIn(project_ids: Collection<String>): Long {
        val project_idsPlaceholders = createArguments(project_ids.size)
        val result = driver.execute(null, "DELETE FROM portrait_face_selection WHERE project_id NOT IN $project_idsPlaceholders", project_ids.size) {
            project_ids.forEachIndexed { index, project_id ->
            bindString(index, project_id) }
        }.await()
        notifyQueries(-1530755784) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun insertPortraitFaceSelectionIfAbsent(
        updated_at: Long,
        project_id: String,
        selection_json: String,
    ): Long {
        // OR IGNORE turns a row that breaks a key or uniqueness constraint into a no-op rather
        // than an error, and the count is then 0.
        val result = driver.execute(-1828913573,
            """
            |INSERT OR IGNORE INTO portrait_face_selection(
            |    project_id,
            |    selection_json,
            |    updated_at
            |) VALUES (?, ?, ?)
            """.trimMargin(), 3, StringStringLongBinder(project_id, selection_json, updated_at)).await()
        notifyQueries(-1828913573) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun updatePortraitFaceSelectionIfOlder(
        updated_at: Long,
        selection_json: String,
        project_id: String,
    ): Long {
        // Strict < updates only when the incoming time is newer: a stored 100 changes for 101 but
        // not for 100. Four placeholders come from three arguments, since updated_at is both the
        // new value and the comparison.
        val result = driver.execute(1328710594,
            """
            |UPDATE portrait_face_selection SET
            |    selection_json = ?,
            |    updated_at = ?
            |WHERE project_id = ? AND updated_at < ?
            """.trimMargin(), 4, LivePhotoAssetBinder(selection_json,
            updated_at, project_id)).await()
        notifyQueries(1328710594) { emit -> emit("portrait_face_selection") }
        return result
    }

    inner class SelectPortraitFaceSelectionQuery<out T : Any>(
        val project_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(841007650, """
        |SELECT selection_json FROM portrait_face_selection WHERE project_id = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, project_id)
        }

        /**
         * Keyed by table name, matching the name every write above passes to notifyQueries.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("portrait_face_selection", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("portrait_face_selection", listener = listener)
        }

        override fun toString(): String = "PortraitFaceSelection.sq:selectPortraitFaceSelection"
    }
}
