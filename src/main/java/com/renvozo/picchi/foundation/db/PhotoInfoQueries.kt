/*
 * Reads and writes rows of the photo_info table through a SqlDriver, turning each row into an
 * Asset and back. Each write binds its values by position, awaits the driver's result, then calls
 * notifyQueries with the "photo_info" table name. The three query classes register their listeners
 * under that same name, so live queries are told to re-run after each write. Width and height pass
 * through the IntAdapter's adapters in both directions; the other columns are bound and read
 * directly.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor as CursorReader
import app.cash.sqldelight.db.SqlDriver

class PhotoInfoQueries(
    driver: SqlDriver,
    private val photo_infoAdapter: Asset.IntAdapter
) : SuspendingTransacterImpl(driver) {

    /**
     * INSERT OR REPLACE lets SQLite replace a row that conflicts on a uniqueness constraint
     * instead of failing; the returned Long is the driver's result for the statement.
     */
    suspend fun insertOrReplace(photo_info: Asset): Long {
        val result = driver.execute(
            779506134,
            """
        |INSERT OR REPLACE INTO photo_info(id, width, height, size, url, relative_path, is_not_safe)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(),
            7
        ) {
            // Bind indexes start at zero and follow the INSERT's column list; width and height are
            // widened from Int to Long by the adapter before binding.
            bindString(0, photo_info.id)
            bindLong(1, photo_infoAdapter.widthAdapter.encode(photo_info.width))
            bindLong(2, photo_infoAdapter.heightAdapter.encode(photo_info.height))
            bindLong(3, photo_info.size)
            bindString(4, photo_info.url)
            bindString(5, photo_info.relative_path)
            bindBoolean(6, photo_info.isNotSafe)
        }.await()
        // Without this notification, queries listening on photo_info would keep showing the old
        // rows.
        notifyQueries(779506134) { emit ->
            emit("photo_info")
        }
        return result
    }

    /**
     * The placeholder list is built on each call from ids.size, e.g. three ids give "(?, ?, ?)",
     * so the SQL text changes from call to call and the statement gets a null identifier instead
     * of a fixed one.
     */
    suspend fun delteByIds(ids: Collection<String>): Long {
        val result = driver.execute(
            null,
            "DELETE FROM photo_info WHERE id IN ${createArguments(ids.size)}",
            ids.size
        ) {
            // Each id is bound at its position in the collection's iteration order, one per
            // placeholder.
            ids.forEachIndexed { index, id ->
                bindString(index, id)
            }
        }.await()
        notifyQueries(1837436039) { emit ->
            emit("photo_info")
        }
        return result
    }

    fun selectById(photoId: String): SelectByIdQuery<Asset> {
        return SelectByIdQuery(photoId) { cursor -> asset(cursor) }
    }

    fun selectByIds(photoIds: Collection<String>): Query<Asset> = StringListQuery(photoIds) { cursor -> asset(cursor) }

    /**
     * The pattern goes into LIKE unchanged, so the caller must add any % or _ wildcards it needs.
     */
    fun selectByUrl(pattern: String): Query<Asset> = SingleStringQuery(pattern) { cursor -> asset(cursor) }

    /**
     * Columns are read by position in the order of the SELECT lists below; each !! throws if that
     * column is NULL, so such a row fails to map.
     */
    private fun asset(cursor: CursorReader) = Asset(
        id = cursor.getString(0)!!,
        width = photo_infoAdapter.widthAdapter.decode(cursor.getLong(1)!!),
        height = photo_infoAdapter.heightAdapter.decode(cursor.getLong(2)!!),
        size = cursor.getLong(3)!!,
        url = cursor.getString(4)!!,
        relative_path = cursor.getString(5)!!,
        isNotSafe = cursor.getBoolean(6)!!
    )

    /**
     * Only dimensions, size and path change; url and is_not_safe are left as they are. The id is
     * bound last because its placeholder is the last one, in the WHERE clause.
     */
    suspend fun updatePhotoMetadata(
        width: Int,
        height: Int,
        size: Long,
        relative_path: String,
        id: String
    ): Long {
        val result = driver.execute(
            -2128883850,
            "UPDATE photo_info SET width = ?, height = ?, size = ?, relative_path = ? WHERE id = ?",
            5
        ) {
            bindLong(0, photo_infoAdapter.widthAdapter.encode(width))
            bindLong(1, photo_infoAdapter.heightAdapter.encode(height))
            bindLong(2, size)
            bindString(3, relative_path)
            bindString(4, id)
        }.await()
        notifyQueries(-2128883850) { emit ->
            emit("photo_info")
        }
        return result
    }

    /**
     * Rows are matched with LIKE on url, so one call can change several rows; FlagNameBinder binds
     * both parameters.
     */
    suspend fun updateSafeByUrl(url: String): Long {
        val result = driver.execute(
            1947899008,
            "UPDATE photo_info SET is_not_safe = ? WHERE url LIKE ?",
            2,
            FlagNameBinder(url)
        ).await()
        notifyQueries(1947899008) { emit ->
            emit("photo_info")
        }
        return result
    }

    inner class SelectByIdQuery<out T : Any>(
        val photoId: String,
        mapper: (CursorReader) -> T
    ) : Query<T>(mapper) {
        /**
         * Registering under "photo_info" ties this query to the notifyQueries calls made by all
         * four writes above.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("photo_info", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("photo_info", listener = listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1550595344, """
            |SELECT photo_info.id, photo_info.width, photo_info.height, photo_info.size, photo_info.url, photo_info.relative_path, photo_info.is_not_safe FROM photo_info
            |WHERE id = ?
            """.trimMargin(), mapper, 1) {
                bindString(0, photoId)
            }

        override fun toString(): String = "PhotoInfo.sq:selectById"
    }

    inner class StringListQuery<out T : Any>(
        val photoIds: Collection<String>,
        mapper: (CursorReader) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("photo_info", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("photo_info", listener = listener)
        }

        /**
         * As in delteByIds, the IN list is rebuilt from photoIds.size on each execution, so the
         * query has no fixed identifier; the parameter count passed must equal the number of ids
         * bound.
         */
        override fun <R> execute(mapper: (CursorReader) -> QueryResult<R>): QueryResult<R> {
            val photoIdsIndexes = createArguments(count = photoIds.size)
            return driver.executeQuery(null, """
            |SELECT photo_info.id, photo_info.width, photo_info.height, photo_info.size, photo_info.url, photo_info.relative_path, photo_info.is_not_safe FROM photo_info
            |WHERE id IN $photoIdsIndexes
            """.trimMargin(), mapper, photoIds.size) {
                photoIds.forEachIndexed { index, stringValue ->
                    bindString(index + 0, stringValue)
                }
            }
        }

        override fun toString(): String = "PhotoInfo.sq:selectByIds"
    }

    inner class SingleStringQuery<out T : Any>(
        val pattern: String,
        mapper: (CursorReader) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("photo_info", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("photo_info", listener = listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-823803334, """
            |SELECT photo_info.id, photo_info.width, photo_info.height, photo_info.size, photo_info.url, photo_info.relative_path, photo_info.is_not_safe FROM photo_info
            |WHERE url LIKE ?
            """.trimMargin(), mapper, 1) {
                bindString(0, pattern)
            }

        override fun toString(): String = "PhotoInfo.sq:selectByUrl"
    }
}
