package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitFunctionSwitch

class PortraitFaceSelectionQueries(driver: O0.d_2) : app.cash.sqldelight.f_2(driver) {
    suspend fun deleteAllPortraitFaceSelections(): Long {
        val result = a.H(1671542687, """
        |DELETE FROM portrait_face_selection
        """.trimMargin(), null).b
        // Notifies listeners on portrait_face_selection after the delete, so queries observing
        // that table re-run.
        p(1671542687) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun deletePortraitFaceSelection(project_id: String): Long {
        val result = a.H(-506067757,
            """DELETE FROM portrait_face_selection WHERE project_id = ?""") {
            g(0, project_id)
        }.b
        p(-506067757) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * Deletes only when the stored updated_at is at or before the given time, so a selection
     * written later than that time survives.
     */
    suspend fun deletePortraitFaceSelectionIfNotNewer(updated_at: Long, project_id: String): Long {
        val result = a.H(1991391402, """DELETE FROM portrait_face_selection WHERE project_id = ? AND updated_at <= ?""",
            StringLongBinder(project_id, updated_at)).b
        p(1991391402) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun deletePortraitFaceSelections(project_ids: Collection<String>): Long {
        // One placeholder per id. The SQL text changes with the count, so the statement gets a
        // null identifier instead of a cached one.
        val project_idsPlaceholders = app.cash.sqldelight.f_2.o(project_ids.size)
        val result = a.H(null, "DELETE FROM portrait_face_selection WHERE project_id IN $project_idsPlaceholders") {
            project_ids.forEachIndexed { index, project_id ->
            g(index, project_id) }
        }.b
        p(1491768832) { emit -> emit("portrait_face_selection") }
        return result
    }

    suspend fun deletePortraitFaceSelectionsNotIn(project_ids: Collection<String>): Long {
        val project_idsPlaceholders = app.cash.sqldelight.f_2.o(project_ids.size)
        val result = a.H(null, "DELETE FROM portrait_face_selection WHERE project_id NOT IN $project_idsPlaceholders") {
            project_ids.forEachIndexed { index, project_id ->
            g(index, project_id) }
        }.b
        p(-1530755784) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * INSERT OR IGNORE skips a row that would break a table constraint instead of failing, leaving
     * the existing selection untouched.
     */
    suspend fun insertPortraitFaceSelectionIfAbsent(
        updated_at: Long,
        project_id: String,
        selection_json: String,
    ): Long {
        val result = a.H(-1828913573,
            """
            |INSERT OR IGNORE INTO portrait_face_selection(
            |    project_id,
            |    selection_json,
            |    updated_at
            |) VALUES (?, ?, ?)
            """.trimMargin(), StringStringLongBinder(project_id, selection_json, updated_at)).b
        p(-1828913573) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * Changes the row only when its stored updated_at is strictly older, so an equal or newer
     * selection is never overwritten.
     */
    suspend fun updatePortraitFaceSelectionIfOlder(
        updated_at: Long,
        selection_json: String,
        project_id: String,
    ): Long {
        val result = a.H(1328710594,
            """
            |UPDATE portrait_face_selection SET
            |    selection_json = ?,
            |    updated_at = ?
            |WHERE project_id = ? AND updated_at < ?
            """.trimMargin(), LivePhotoAssetBinder(selection_json,
            updated_at, project_id)).b
        p(1328710594) { emit -> emit("portrait_face_selection") }
        return result
    }

    /**
     * Listeners register on portrait_face_selection, which every write above notifies.
     */
    inner class SelectPortraitFaceSelectionQuery<out T : Any>(
        val project_id: String,
        mapper: PortraitFunctionSwitch,
    ) : app.cash.sqldelight.c_2<T>(mapper) {

        override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
            this@PortraitFaceSelectionQueries.a.v0(841007650, """
        |SELECT selection_json FROM portrait_face_selection WHERE project_id = ?
        """.trimMargin(), mapper, 1) {
            g(0, project_id)
        }

        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            this@PortraitFaceSelectionQueries.a.K0(arrayOf("portrait_face_selection"), listener)
        }

        override fun e(listener: app.cash.sqldelight.c_2.a_2) {
            this@PortraitFaceSelectionQueries.a.h0(arrayOf("portrait_face_selection"), listener)
        }

        override fun toString(): String = "PortraitFaceSelection.sq:selectPortraitFaceSelection"
    }
}
