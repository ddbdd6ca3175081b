/*
 * Reads and writes rows of the picture_asset table through an SQLDelight SqlDriver, turning each
 * cursor row into a PictureAsset and each write's arguments into bound statement parameters. Reads
 * are built lazily: each public select pairs a filter value and its SQL with the shared private
 * row mapper, and nothing runs until a caller executes or observes the returned Query. Every
 * select subscribes its listeners to the table name picture_asset, and every write awaits its
 * statement and then notifies that same name. Any change therefore reruns every observed select,
 * whichever row it touched.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver


/**
 * The driver passed in goes to the base transacter, and every statement, query and listener in
 * this class runs through it.
 */
public class PictureAssetQueries(
    driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Builds the query without running it; executeAsOne on the result throws when no row has this
   * id.
   */
  public fun selectPictureAssetById(id: String): Query<PictureAsset> = SelectById(id) { pictureAsset(it) }

  /**
   * Duplicate ids only add placeholders; IN still yields each matching row once.
   */
  public fun selectPictureAssetsByIds(ids: Collection<String>): Query<PictureAsset> =
      SelectByIds(ids) { pictureAsset(it) }

  /**
   * Returns a Query rather than one row, and nothing in this class makes relative_path unique, so
   * the caller's choice of executeAsOne or executeAsList decides how several matches are handled.
   */
  public fun selectPictureAssetByRelativePath(relativePath: String): Query<PictureAsset> =
      SelectByRelativePath(relativePath) { pictureAsset(it) }

  public fun selectPictureAssetByUrl(url: String): Query<PictureAsset> = SelectByUrl(url) { pictureAsset(it) }

  /**
   * type is compared as an integer, so the caller must pass the same Long encoding that was used
   * when the rows were written.
   */
  public fun selectPictureAssetsByType(type: Long): Query<PictureAsset> = SelectByType(type) { pictureAsset(it) }

  /**
   * The select has no ORDER BY, so the order of the matching rows is whatever SQLite returns.
   */
  public fun selectPictureAssetsByFormat(format: String): Query<PictureAsset> =
      SelectByFormat(format) { pictureAsset(it) }

  /**
   * Filters on asset_id, not on the row id; both are Strings, so passing one for the other
   * compiles but finds different rows.
   */
  public fun selectPictureAssetByAssetId(assetId: String): Query<PictureAsset> =
      SelectByAssetId(assetId) { pictureAsset(it) }

  /**
   * Uses the library's Query factory instead of an inner class: the table array is what listeners
   * subscribe to, and the two strings label the query by file and name.
   */
  public fun selectAllPictureAssets(): Query<PictureAsset> = Query(
      -389774840,
      arrayOf("picture_asset"),
      driver,
      "PictureAsset.sq",
      "selectAllPictureAssets",
      "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset",
  ) { pictureAsset(it) }

  // Every select lists the columns in the table's order.
  private fun pictureAsset(cursor: SqlCursor) = PictureAsset(
      cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!,
      cursor.getLong(4)!!, cursor.getBoolean(5)!!, cursor.getLong(6)!!, cursor.getLong(7)!!,
      cursor.getLong(8)!!, cursor.getString(9)!!, cursor.getLong(10)!!, cursor.getLong(11)!!,
  )

  /**
   * Writes every column, created_at included, so a replace stores the caller's created_at. With OR
   * REPLACE, a new row that clashes on a unique column makes SQLite delete the clashing row before
   * inserting, instead of raising an error.
   */
  public suspend fun insertOrReplacePictureAsset(pictureAsset: PictureAsset): Long {
    val result = driver.execute(1697226206, """
    |INSERT OR REPLACE INTO picture_asset(
    |    id,
    |    asset_id,
    |    relative_path,
    |    url,
    |    file_size,
    |    is_not_safe,
    |    type,
    |    width,
    |    height,
    |    format,
    |    created_at,
    |    updated_at
    |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 12) {
      // Bind indexes are zero-based and follow the column list above; adding a column means adding
      // a placeholder, raising the count of 12 and shifting every later index.
      bindString(0, pictureAsset.id)
      bindString(1, pictureAsset.assetId)
      bindString(2, pictureAsset.relativePath)
      bindString(3, pictureAsset.url)
      bindLong(4, pictureAsset.fileSize)
      bindBoolean(5, pictureAsset.isNotSafe)
      bindLong(6, pictureAsset.type)
      bindLong(7, pictureAsset.width)
      bindLong(8, pictureAsset.height)
      bindString(9, pictureAsset.format)
      bindLong(10, pictureAsset.createdAt)
      bindLong(11, pictureAsset.updatedAt)
    }.await()
    // Tell the queries listening on picture_asset that the table changed
    notifyQueries(1697226206) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Overwrites every column except id and created_at, so the row keeps its creation time; the
   * trailing id selects the row and fills the last placeholder.
   */
  public suspend fun updatePictureAsset(
    asset_id: String,
    relative_path: String,
    url: String,
    file_size: Long,
    is_not_safe: Boolean,
    type: Long,
    width: Long,
    height: Long,
    format: String,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(-1560354585, """
        |UPDATE picture_asset SET
        |    asset_id = ?,
        |    relative_path = ?,
        |    url = ?,
        |    file_size = ?,
        |    is_not_safe = ?,
        |    type = ?,
        |    width = ?,
        |    height = ?,
        |    format = ?,
        |    updated_at = ?
        |WHERE id = ?
        """.trimMargin(), 11) {
      // Here the function's parameter order matches placeholder order, running from asset_id at 0
      // to id at 10, for 11 bindings.
      bindString(0, asset_id)
      bindString(1, relative_path)
      bindString(2, url)
      bindLong(3, file_size)
      bindBoolean(4, is_not_safe)
      bindLong(5, type)
      bindLong(6, width)
      bindLong(7, height)
      bindString(8, format)
      bindLong(9, updated_at)
      bindString(10, id)
    }.await()
    // The result is not checked before notifying, so an id that matches no row still triggers
    // reruns of observed selects.
    notifyQueries(-1560354585) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * updated_at comes first among the Kotlin parameters, unlike in the SQL. url and id are both
   * Strings, so swapping them in a positional call compiles; named arguments avoid that.
   */
  public suspend fun updatePictureAssetUrl(
    updated_at: Long,
    url: String,
    id: String,
  ): Long {
    // Binding follows the SQL, not the parameter list: url is placeholder 0 and updated_at is 1.
    val result = driver.execute(-92311800, """UPDATE picture_asset SET url = ?, updated_at = ? WHERE id = ?""", 3) {
      bindString(0, url)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(-92311800) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * relative_path and id are both Strings, so a positional call that swaps them compiles and
   * updates the wrong row or none.
   */
  public suspend fun updatePictureAssetRelativePath(
    updated_at: Long,
    relative_path: String,
    id: String,
  ): Long {
    val result = driver.execute(-109273192,
        """UPDATE picture_asset SET relative_path = ?, updated_at = ? WHERE id = ?""", 3) {
      bindString(0, relative_path)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(-109273192) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Only is_not_safe and updated_at change. The flag goes in through bindBoolean and is read back
   * at column 5 with getBoolean by the row mapper.
   */
  public suspend fun updatePictureAssetIsNotSafe(
    is_not_safe: Boolean,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(1606866767,
        """UPDATE picture_asset SET is_not_safe = ?, updated_at = ? WHERE id = ?""", 3) {
      bindBoolean(0, is_not_safe)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(1606866767) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Sets the path, both dimensions and the size in one statement, so a reader never sees a new
   * relative_path paired with the old width, height or file_size.
   */
  public suspend fun updatePictureAssetMetadata(
    relative_path: String,
    width: Long,
    height: Long,
    file_size: Long,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(1491527990, """
        |UPDATE picture_asset SET 
        |    relative_path = ?,
        |    width = ?,
        |    height = ?,
        |    file_size = ?,
        |    updated_at = ? 
        |WHERE id = ?
        """.trimMargin(), 6) {
      bindString(0, relative_path)
      bindLong(1, width)
      bindLong(2, height)
      bindLong(3, file_size)
      bindLong(4, updated_at)
      bindString(5, id)
    }.await()
    notifyQueries(1491527990) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Any Long is accepted for width and height; no range is checked before binding.
   */
  public suspend fun updatePictureAssetDimensions(
    width: Long,
    height: Long,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(-2084026348,
        """UPDATE picture_asset SET width = ?, height = ?, updated_at = ? WHERE id = ?""", 4) {
      bindLong(0, width)
      bindLong(1, height)
      bindLong(2, updated_at)
      bindString(3, id)
    }.await()
    notifyQueries(-2084026348) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Like every single-field update here, this stamps updated_at from the caller's value, not from
   * a database clock.
   */
  public suspend fun updatePictureAssetFileSize(
    file_size: Long,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(1205967268,
        """UPDATE picture_asset SET file_size = ?, updated_at = ? WHERE id = ?""", 3) {
      bindLong(0, file_size)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(1205967268) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * format and id are both Strings; named arguments keep a positional swap from compiling
   * silently.
   */
  public suspend fun updatePictureAssetFormat(
    updated_at: Long,
    format: String,
    id: String,
  ): Long {
    val result = driver.execute(-1713685570,
        """UPDATE picture_asset SET format = ?, updated_at = ? WHERE id = ?""", 3) {
      bindString(0, format)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(-1713685570) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Deleting an id that has no row is not an error, and the table notification is sent all the
   * same.
   */
  public suspend fun deletePictureAssetById(id: String): Long {
    val result = driver.execute(1336553019,
        """DELETE FROM picture_asset WHERE id = ?""", 1) {
      bindString(0, id)
    }.await()
    notifyQueries(1336553019) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Removes every row of the given type in one statement, which may match many rows or none.
   */
  public suspend fun deletePictureAssetsByType(type: Long): Long {
    val result = driver.execute(1911531419,
        """DELETE FROM picture_asset WHERE type = ?""", 1) {
      bindLong(0, type)
    }.await()
    notifyQueries(1911531419) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * A duplicate id only repeats a placeholder, and each matching row is deleted once. A very large
   * collection can exceed SQLite's limit on bound parameters and make the statement fail.
   */
  public suspend fun deletePictureAssetsByIds(ids: Collection<String>): Long {
    // One placeholder per id, so the statement is not cached by identifier
    val idsIndexes = createArguments(ids.size)
    val result = driver.execute(null,
        "DELETE FROM picture_asset WHERE id IN $idsIndexes", ids.size) {
          // index runs from 0 to ids.size - 1, matching the placeholders from createArguments in
          // the collection's iteration order.
          ids.forEachIndexed { index, ids_ ->
              bindString(index, ids_)
          }
        }.await()
    // The notification uses a fixed identifier even though execute passed null; the emitted table
    // name is what reaches the listeners.
    notifyQueries(1585671735) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Keeps id for the query's lifetime, so each rerun after a notification looks up the same id
   * again.
   */
  public inner class SelectById<out T : Any>(
    public val id: String,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    /**
     * Registers on the whole table rather than the row, so writes to other ids also rerun this
     * query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * The mapper argument is the one the Query base passes in when a caller runs the query; the
     * cursor it receives lists columns in the order the row mapper reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-574350452,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE id = ?",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetById"
  }

  /**
   * Stores a reference to the caller's collection, so if that collection is mutable and later
   * changes, later runs look up the new contents.
   */
  public inner class SelectByIds<out T : Any>(
    public val ids: Collection<String>,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Placeholders are rebuilt on every run from the current ids.size.
      val idsIndexes = createArguments(ids.size)
      // Passes null as identifier for the same reason the delete does: the SQL text differs with
      // the number of ids.
      return driver.executeQuery(null,
          "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE id IN $idsIndexes",
          mapper, ids.size) {
            ids.forEachIndexed { index, ids_ ->
                bindString(index, ids_)
            }
          }
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetsByIds"
  }

  public inner class SelectByRelativePath<out T : Any>(
    public val relativePath: String,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * Matches relative_path exactly, with no wildcard handling.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1354431934,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE relative_path = ?",
        mapper, 1) {
      bindString(0, relativePath)
    }

    /**
     * The label is file name and query name joined by a colon, in the same form as the strings
     * given to selectAllPictureAssets.
     */
    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByRelativePath"
  }

  /**
   * url is bound unchanged, so a trailing slash or a different query-string order counts as a
   * different key.
   */
  public inner class SelectByUrl<out T : Any>(
    public val url: String,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * Matches url exactly, so % and _ inside url are plain characters and letter case counts.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-624982754,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE url = ?",
        mapper, 1) {
      bindString(0, url)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByUrl"
  }

  public inner class SelectByType<out T : Any>(
    public val type: Long,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * type is bound with bindLong, matching how the row mapper reads column 6 with getLong.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-317231958,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE type = ?",
        mapper, 1) {
      bindLong(0, type)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetsByType"
  }

  public inner class SelectByFormat<out T : Any>(
    public val format: String,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * format is bound as a string, so the caller must use the exact spelling that was stored.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-327206553,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE format = ?",
        mapper, 1) {
      bindString(0, format)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetsByFormat"
  }

  public inner class SelectByAssetId<out T : Any>(
    public val assetId: String,
    mapper: ((cursor: SqlCursor) -> T),
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("picture_asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("picture_asset", listener = listener)
    }

    /**
     * asset_id is column 1 in the select list and id is column 0; this query filters on asset_id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1754904486,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE asset_id = ?",
        mapper, 1) {
      bindString(0, assetId)
    }

    /**
     * toString only labels the query; changing it alters neither the SQL nor the listeners.
     */
    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByAssetId"
  }
}
