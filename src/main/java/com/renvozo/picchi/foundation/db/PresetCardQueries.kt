/*
 * Reads and writes the preset_card table through a SqlDriver with suspending calls. Reads go
 * through SelectAllCards, which passes each cursor row to a caller-supplied twelve-argument mapper
 * and registers its listeners under the "preset_card" key. Each write waits for its statement,
 * then calls notifyQueries with the same statement identifier and emits "preset_card", so
 * registered listeners learn that the table changed. Every write method returns the Long produced
 * by the driver.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PresetCardQueries(
    driver: SqlDriver,
    val preset_cardAdapter: PresetCard.Adapter,
) : SuspendingTransacterImpl(driver) {
    /**
     * Columns are read in the table's order; type goes through typeAdapter back to an Int.
     */
    fun <T : Any> selectAllCards(
        mapper: (
            preset_id: String,
            type: Int,
            cover: String,
            lang: String,
            title: String,
            prompt: String,
            used_num: Long,
            category_id: Long,
            category_name: String,
            intent_list: String,
            need_face_detection: Boolean,
            is_post_process: Boolean,
        ) -> T,
    ): Query<T> = SelectAllCards { cursor ->
        mapper(
            cursor.getString(0)!!,
            preset_cardAdapter.typeAdapter.decode(cursor.getLong(1)!!),
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getLong(6)!!,
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getBoolean(10)!!,
            cursor.getBoolean(11)!!,
        )
    }

    /**
     * Compiles only if PresetFactory is a function of the twelve-argument mapper type above.
     */
    fun selectAllCards(): Query<PresetCard> = selectAllCards(PresetFactory())

    suspend fun deleteCardById(presetId: String): Long {
        val result = driver.execute(
            -191846282,
            "DELETE FROM preset_card WHERE preset_id = ?",
            1,
        ) {
            // Bind indices start at 0, so the single placeholder takes index 0, matching the
            // parameter count of 1.
            bindString(0, presetId)
        }.await()
        // Notification runs only after await returns, so listeners react after the delete has
        // executed.
        notifyQueries(-191846282) { emit ->
            emit("preset_card")
        }
        return result
    }

    suspend fun updateUsedNum(usedNum: Long, presetId: String): Long {
        val result = driver.execute(
            1187749303,
            """
            |UPDATE preset_card
            |SET used_num = ?
            |WHERE preset_id = ?
            """.trimMargin(),
            2,
        ) {
            // Indices follow placeholder order: used_num is index 0 and preset_id is index 1;
            // swapping them would bind the wrong values.
            bindLong(0, usedNum)
            bindString(1, presetId)
        }.await()

        notifyQueries(1187749303) { emit ->
            emit("preset_card")
        }
        return result
    }

    /**
     * When the new row breaks a unique constraint, SQLite deletes the conflicting row and inserts
     * this one instead of failing.
     */
    suspend fun insertOrReplaceCard(card: PresetCard): Long {
        val result = driver.execute(
            -412740929,
            """
        |INSERT OR REPLACE INTO preset_card(
        |    preset_id,
        |    type,
        |    cover,
        |    lang,
        |    title,
        |    prompt,
        |    used_num,
        |    category_id,
        |    category_name,
        |    intent_list,
        |    need_face_detection,
        |    is_post_process
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(),
            12,
            PresetRowBinder(card, this),
        ).await()
        notifyQueries(-412740929) { emit ->
            emit("preset_card")
        }
        return result
    }

    /**
     * With no placeholders, the count is 0 and no binder is passed.
     */
    suspend fun deleteAllCard(): Long {
        val result = driver.execute(
            1713818717,
            "DELETE FROM preset_card",
            0,
        ).await()
        notifyQueries(1713818717) { emit ->
            emit("preset_card")
        }
        return result
    }

    /**
     * Declared inner so it can reach the enclosing driver.
     */
    private inner class SelectAllCards<out T : Any>(mapper: (SqlCursor) -> T) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("preset_card", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("preset_card", listener = listener)
        }

        /**
         * SELECT * returns the table's column order, which must match the indices 0 to 11 read in
         * selectAllCards.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1650283305, "SELECT * FROM preset_card", mapper, 0)

        override fun toString(): String = "PresetCard.sq:selectAllCards"
    }
}
