/*
 * Reads and writes rows of the live_photo_asset table through a SqlDriver. Each select method
 * wraps its argument in an inner Query class that runs its SELECT only when executed and turns
 * every row into a LivePhotoAsset with the shared cursor mapper. Each write runs its statement and
 * awaits the affected-row count. It then calls notifyQueries with the table name. Every Query
 * registers its listener under that same name, so a write makes live queries re-run.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class LivePhotoAssetQueries(
    driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
    /**
     * Builds the query without touching the database; the SELECT runs again each time the returned
     * Query is executed.
     */
    fun selectLivePhotoAssetById(id: String): Query<LivePhotoAsset> = SelectById(id) { livePhotoAsset(it) }

    /**
     * The argument is matched with LIKE, so any % or _ in it acts as a wildcard, and SQLite
     * compares ASCII letters without regard to case by default.
     */
    fun selectLivePhotoAssetByCoverUrl(coverUrl: String): Query<LivePhotoAsset> =
        SelectByCoverUrl(coverUrl) { livePhotoAsset(it) }

    fun selectLivePhotoAssetByAssetId(assetId: String): Query<LivePhotoAsset> =
        SelectByAssetId(assetId) { livePhotoAsset(it) }

    /**
     * The Query keeps this collection and reads it on every execution, so a mutable collection
     * changed later changes the placeholders and bound ids of later runs.
     */
    fun selectLivePhotoAssetsByIds(ids: Collection<String>): Query<LivePhotoAsset> =
        SelectByIds(ids) { livePhotoAsset(it) }

    // Columns in the table's order, as every select below lists them.
    private fun livePhotoAsset(cursor: SqlCursor) = LivePhotoAsset(
        cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!,
        cursor.getLong(4)!!, cursor.getString(5)!!, cursor.getString(6)!!, cursor.getLong(7)!!,
        cursor.getString(8)!!, cursor.getString(9)!!, cursor.getLong(10)!!, cursor.getLong(11)!!,
        cursor.getLong(12)!!, cursor.getLong(13)!!, cursor.getBoolean(14)!!, cursor.getLong(15)!!,
        cursor.getLong(16)!!,
    )

    /**
     * Returns the affected-row count the driver reports. With OR REPLACE, a row that conflicts on
     * a unique or primary key is deleted and replaced by this one instead of the insert failing.
     */
    suspend fun insertOrReplaceLivePhotoAsset(livePhotoAsset: LivePhotoAsset): Long = driver.execute(
        86335710,
        "INSERT OR REPLACE INTO live_photo_asset (id, asset_id, cover_relative_path, cover_url, cover_file_size, first_frame_relative_path, first_frame_url, first_frame_file_size, video_relative_path, video_url, video_file_size, width, height, duration_ms, is_not_safe, created_at, updated_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        17,
    ) {
        // Bind indexes are 0-based and must follow the column list above; all 17 slots are bound,
        // matching the parameter count passed to execute.
        bindString(0, livePhotoAsset.id)
        bindString(1, livePhotoAsset.assetId)
        bindString(2, livePhotoAsset.coverRelativePath)
        bindString(3, livePhotoAsset.coverUrl)
        bindLong(4, livePhotoAsset.coverFileSize)
        bindString(5, livePhotoAsset.firstFrameRelativePath)
        bindString(6, livePhotoAsset.firstFrameUrl)
        bindLong(7, livePhotoAsset.firstFrameFileSize)
        bindString(8, livePhotoAsset.videoRelativePath)
        bindString(9, livePhotoAsset.videoUrl)
        bindLong(10, livePhotoAsset.videoFileSize)
        bindLong(11, livePhotoAsset.width)
        bindLong(12, livePhotoAsset.height)
        bindLong(13, livePhotoAsset.durationMs)
        // Stored through bindBoolean; the row mapper reads column 14 back with getBoolean.
        bindBoolean(14, livePhotoAsset.isNotSafe)
        bindLong(15, livePhotoAsset.createdAt)
        bindLong(16, livePhotoAsset.updatedAt)
    }.await().also {
        // Runs only after await returns, so a statement that throws never notifies the listeners
        // of live_photo_asset.
        notifyQueries(86335710) { emit ->
            emit("live_photo_asset")
        }
    }

    /**
     * Returns how many rows were deleted, which is 0 when no row has this id; listeners are
     * notified either way.
     */
    suspend fun deleteLivePhotoAssetById(id: String): Long = driver.execute(
        321219627,
        "DELETE FROM live_photo_asset WHERE id = ?",
        1,
    ) {
        bindString(0, id)
    }.await().also {
        notifyQueries(321219627) { emit ->
            emit("live_photo_asset")
        }
    }

    /**
     * A duplicate id in the list only repeats a placeholder and deletes nothing extra.
     */
    suspend fun deleteLivePhotoAssetsByIds(ids: List<String>): Long {
        // createArguments turns the count into a parenthesised placeholder list, for example 3
        // gives (?, ?, ?), so the SQL text differs with the list size.
        val idsPlaceholders = createArguments(ids.size)
        // The identifier is null because the statement text changes with ids.size, so no single
        // prepared statement can be cached for it.
        return driver.execute(
            null,
            "DELETE FROM live_photo_asset WHERE id IN $idsPlaceholders",
            ids.size,
        ) {
            // Binds each id to the placeholder at the same position, so slot i holds the i-th id
            // of the list.
            ids.forEachIndexed { index, id ->
                bindString(index, id)
            }
        }.await().also {
            notifyQueries(807858215) { emit ->
                emit("live_photo_asset")
            }
        }
    }

    /**
     * Changes only the flag and updated_at; returns 0 when no row has this id.
     */
    suspend fun updateLivePhotoIsNotSafe(isNotSafe: Boolean, updatedAt: Long, id: String): Long =
        driver.execute(
            -1497066147,
            "UPDATE live_photo_asset SET is_not_safe = ?, updated_at = ? WHERE id = ?",
            3,
        ) {
            bindBoolean(0, isNotSafe)
            bindLong(1, updatedAt)
            bindString(2, id)
        }.await().also {
            notifyQueries(-1497066147) { emit ->
                emit("live_photo_asset")
            }
        }

    /**
     * Replaces the three remote URLs and the duration in one statement and leaves local paths,
     * sizes and dimensions untouched; binds follow the SET list, with id last for WHERE.
     */
    suspend fun updateLivePhotoRemoteUrls(
        coverUrl: String,
        firstFrameUrl: String,
        videoUrl: String,
        durationMs: Long,
        updatedAt: Long,
        id: String,
    ): Long = driver.execute(
        1105317443,
        """
            |UPDATE live_photo_asset SET
            |    cover_url = ?,
            |    first_frame_url = ?,
            |    video_url = ?,
            |    duration_ms = ?,
            |    updated_at = ?
            |WHERE id = ?
            """.trimMargin(),
        6,
    ) {
        bindString(0, coverUrl)
        bindString(1, firstFrameUrl)
        bindString(2, videoUrl)
        bindLong(3, durationMs)
        bindLong(4, updatedAt)
        bindString(5, id)
    }.await().also {
        notifyQueries(1105317443) { emit ->
            emit("live_photo_asset")
        }
    }

    /**
     * Writes local file paths, sizes and dimensions for one row and leaves URLs, duration and the
     * flag as they are; id is the tenth and final parameter.
     */
    suspend fun updateLivePhotoLocalFiles(
        coverRelativePath: String,
        coverFileSize: Long,
        firstFrameRelativePath: String,
        firstFrameFileSize: Long,
        videoRelativePath: String,
        videoFileSize: Long,
        width: Long,
        height: Long,
        updatedAt: Long,
        id: String,
    ): Long = driver.execute(
        1344266693,
        """
            |UPDATE live_photo_asset SET
            |    cover_relative_path = ?,
            |    cover_file_size = ?,
            |    first_frame_relative_path = ?,
            |    first_frame_file_size = ?,
            |    video_relative_path = ?,
            |    video_file_size = ?,
            |    width = ?,
            |    height = ?,
            |    updated_at = ?
            |WHERE id = ?
            """.trimMargin(),
        10,
    ) {
        bindString(0, coverRelativePath)
        bindLong(1, coverFileSize)
        bindString(2, firstFrameRelativePath)
        bindLong(3, firstFrameFileSize)
        bindString(4, videoRelativePath)
        bindLong(5, videoFileSize)
        bindLong(6, width)
        bindLong(7, height)
        bindLong(8, updatedAt)
        bindString(9, id)
    }.await().also {
        notifyQueries(1344266693) { emit ->
            emit("live_photo_asset")
        }
    }

    /**
     * Keeps its id and re-runs the SELECT on each execution, with rows turned into results by the
     * mapper the outer select method supplies.
     */
    inner class SelectById<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Called each time results are needed; the driver binds the id and hands the cursor over
         * the result rows to mapper.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            -2105980612,
            "SELECT live_photo_asset.id, live_photo_asset.asset_id, live_photo_asset.cover_relative_path, live_photo_asset.cover_url, live_photo_asset.cover_file_size, live_photo_asset.first_frame_relative_path, live_photo_asset.first_frame_url, live_photo_asset.first_frame_file_size, live_photo_asset.video_relative_path, live_photo_asset.video_url, live_photo_asset.video_file_size, live_photo_asset.width, live_photo_asset.height, live_photo_asset.duration_ms, live_photo_asset.is_not_safe, live_photo_asset.created_at, live_photo_asset.updated_at FROM live_photo_asset WHERE id = ?",
            mapper,
            1,
        ) {
            bindString(0, id)
        }

        /**
         * Registering under the table name lets every write in this class, which emits the same
         * name, notify this query.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("live_photo_asset", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("live_photo_asset", listener = listener)
        }

        override fun toString(): String = "LivePhotoAsset.sq:selectLivePhotoAssetById"
    }

    inner class SelectByCoverUrl<out T : Any>(
        val coverUrl: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Every column is read with a non-null assertion in the row mapper, so a NULL in any
         * selected column throws while mapping.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            -1236129383,
            "SELECT live_photo_asset.id, live_photo_asset.asset_id, live_photo_asset.cover_relative_path, live_photo_asset.cover_url, live_photo_asset.cover_file_size, live_photo_asset.first_frame_relative_path, live_photo_asset.first_frame_url, live_photo_asset.first_frame_file_size, live_photo_asset.video_relative_path, live_photo_asset.video_url, live_photo_asset.video_file_size, live_photo_asset.width, live_photo_asset.height, live_photo_asset.duration_ms, live_photo_asset.is_not_safe, live_photo_asset.created_at, live_photo_asset.updated_at FROM live_photo_asset WHERE cover_url LIKE ?",
            mapper,
            1,
        ) {
            // The value is bound as given, with no wildcards added, so a value without % or _
            // matches only an equal URL, apart from ASCII case.
            bindString(0, coverUrl)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("live_photo_asset", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("live_photo_asset", listener = listener)
        }

        override fun toString(): String = "LivePhotoAsset.sq:selectLivePhotoAssetByCoverUrl"
    }

    /**
     * Filters on asset_id rather than the row id; more than one row can come back unless the
     * schema keeps asset_id unique.
     */
    inner class SelectByAssetId<out T : Any>(
        val assetId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            -1841682262,
            "SELECT live_photo_asset.id, live_photo_asset.asset_id, live_photo_asset.cover_relative_path, live_photo_asset.cover_url, live_photo_asset.cover_file_size, live_photo_asset.first_frame_relative_path, live_photo_asset.first_frame_url, live_photo_asset.first_frame_file_size, live_photo_asset.video_relative_path, live_photo_asset.video_url, live_photo_asset.video_file_size, live_photo_asset.width, live_photo_asset.height, live_photo_asset.duration_ms, live_photo_asset.is_not_safe, live_photo_asset.created_at, live_photo_asset.updated_at FROM live_photo_asset WHERE asset_id = ?",
            mapper,
            1,
        ) {
            bindString(0, assetId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("live_photo_asset", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("live_photo_asset", listener = listener)
        }

        override fun toString(): String = "LivePhotoAsset.sq:selectLivePhotoAssetByAssetId"
    }

    inner class SelectByIds<out T : Any>(
        val ids: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Placeholders are built here, at execution, from the current size of ids rather than once
         * at construction.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val idsPlaceholders = createArguments(ids.size)
            return driver.executeQuery(
                null,
                "SELECT live_photo_asset.id, live_photo_asset.asset_id, live_photo_asset.cover_relative_path, live_photo_asset.cover_url, live_photo_asset.cover_file_size, live_photo_asset.first_frame_relative_path, live_photo_asset.first_frame_url, live_photo_asset.first_frame_file_size, live_photo_asset.video_relative_path, live_photo_asset.video_url, live_photo_asset.video_file_size, live_photo_asset.width, live_photo_asset.height, live_photo_asset.duration_ms, live_photo_asset.is_not_safe, live_photo_asset.created_at, live_photo_asset.updated_at FROM live_photo_asset WHERE id IN $idsPlaceholders",
                mapper,
                ids.size,
            ) {
                // Binding follows the collection's iteration order, which is also the order the
                // placeholders were counted in.
                ids.forEachIndexed { index, id ->
                    bindString(index, id)
                }
            }
        }

        /**
         * Uses the same table-wide listener as the single-row queries, so a write to any row of
         * live_photo_asset re-runs this query, whichever ids it touched.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("live_photo_asset", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("live_photo_asset", listener = listener)
        }

        /**
         * The label names the .sq source and query, so each of the four inner Query classes prints
         * as a different query.
         */
        override fun toString(): String = "LivePhotoAsset.sq:selectLivePhotoAssetsByIds"
    }
}
