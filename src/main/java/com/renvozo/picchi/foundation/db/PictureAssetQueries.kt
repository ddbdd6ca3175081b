package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.c_2
import app.cash.sqldelight.f_2

public class PictureAssetQueries(
    driver: O0.d_2,
) : f_2(driver) {
  public suspend fun insertOrReplacePictureAsset(pictureAsset: PictureAsset): Long {
    // In SQLite, INSERT OR REPLACE deletes any row that conflicts on a unique key before
    // inserting, so created_at is overwritten too; pass the stored created_at to keep it.
    val result = a.H(1697226206, """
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
    """.trimMargin()) {
      // Bind indexes are zero-based and follow the column list order, so adding or moving a column
      // means renumbering every later bind.
      bindString(0, pictureAsset.id)
      bindString(1, pictureAsset.asset_id)
      bindString(2, pictureAsset.relative_path)
      bindString(3, pictureAsset.url)
      bindLong(4, pictureAsset.file_size)
      bindBoolean(5, pictureAsset.is_not_safe)
      bindLong(6, pictureAsset.type)
      bindLong(7, pictureAsset.width)
      bindLong(8, pictureAsset.height)
      bindString(9, pictureAsset.format)
      bindLong(10, pictureAsset.created_at)
      bindLong(11, pictureAsset.updated_at)
    }.b
    // Tell the queries listening on picture_asset that the table changed
    p(1697226206) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Rewrites every column except id and created_at, so created_at keeps its inserted value. id
   * binds last because WHERE follows the SET list.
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
    val result = a.H(-1560354585, """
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
        """.trimMargin()) {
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
      // If no row has this id, the UPDATE matches nothing and no row changes.
      bindString(10, id)
    }.b
    p(-1560354585) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetUrl(
    updated_at: Long,
    url: String,
    id: String,
  ): Long {
    // The parameters arrive as updated_at, url, id, but the SET clause binds url first; bind by
    // placeholder position, not parameter order.
    val result = a.H(-92311800, """UPDATE picture_asset SET url = ?, updated_at = ? WHERE id = ?""") {
      bindString(0, url)
      bindLong(1, updated_at)
      bindString(2, id)
    }.b
    p(-92311800) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetRelativePath(
    updated_at: Long,
    relative_path: String,
    id: String,
  ): Long {
    // As with the url update, relative_path is bound before updated_at even though the parameter
    // list puts updated_at first.
    val result = a.H(-109273192,
        """UPDATE picture_asset SET relative_path = ?, updated_at = ? WHERE id = ?""") {
      bindString(0, relative_path)
      bindLong(1, updated_at)
      bindString(2, id)
    }.b
    p(-109273192) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetIsNotSafe(
    is_not_safe: Boolean,
    updated_at: Long,
    id: String,
  ): Long {
    val result = a.H(1606866767,
        """UPDATE picture_asset SET is_not_safe = ?, updated_at = ? WHERE id = ?""") {
      // SQLite has no boolean storage type, so is_not_safe is stored as an integer.
      bindBoolean(0, is_not_safe)
      bindLong(1, updated_at)
      bindString(2, id)
    }.b
    p(1606866767) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetMetadata(
    relative_path: String,
    width: Long,
    height: Long,
    file_size: Long,
    updated_at: Long,
    id: String,
  ): Long {
    // Refreshes path, size and dimensions together in one statement, so readers never see a new
    // path paired with stale width or height.
    val result = a.H(1491527990, """
        |UPDATE picture_asset SET 
        |    relative_path = ?,
        |    width = ?,
        |    height = ?,
        |    file_size = ?,
        |    updated_at = ? 
        |WHERE id = ?
        """.trimMargin()) {
      bindString(0, relative_path)
      bindLong(1, width)
      bindLong(2, height)
      bindLong(3, file_size)
      bindLong(4, updated_at)
      bindString(5, id)
    }.b
    p(1491527990) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetDimensions(
    width: Long,
    height: Long,
    updated_at: Long,
    id: String,
  ): Long {
    // Only width and height change; file_size and relative_path keep their old values.
    val result = a.H(-2084026348,
        """UPDATE picture_asset SET width = ?, height = ?, updated_at = ? WHERE id = ?""") {
      bindLong(0, width)
      bindLong(1, height)
      bindLong(2, updated_at)
      bindString(3, id)
    }.b
    p(-2084026348) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetFileSize(
    file_size: Long,
    updated_at: Long,
    id: String,
  ): Long {
    val result = a.H(1205967268,
        """UPDATE picture_asset SET file_size = ?, updated_at = ? WHERE id = ?""") {
      bindLong(0, file_size)
      bindLong(1, updated_at)
      bindString(2, id)
    }.b
    p(1205967268) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun updatePictureAssetFormat(
    updated_at: Long,
    format: String,
    id: String,
  ): Long {
    // format fills the first placeholder although updated_at is the first parameter.
    val result = a.H(-1713685570,
        """UPDATE picture_asset SET format = ?, updated_at = ? WHERE id = ?""") {
      bindString(0, format)
      bindLong(1, updated_at)
      bindString(2, id)
    }.b
    p(-1713685570) { emit ->
      emit("picture_asset")
    }
    return result
  }

  public suspend fun deletePictureAssetById(id: String): Long {
    val result = a.H(1336553019,
        """DELETE FROM picture_asset WHERE id = ?""") {
      bindString(0, id)
    }.b
    p(1336553019) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Removes every row whose type matches, not just one.
   */
  public suspend fun deletePictureAssetsByType(type: Long): Long {
    val result = a.H(1911531419,
        """DELETE FROM picture_asset WHERE type = ?""") {
      bindLong(0, type)
    }.b
    p(1911531419) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Each id takes its own bound parameter, so a very large collection can run past SQLite's limit
   * on host parameters and the statement fails.
   */
  public suspend fun deletePictureAssetsByIds(ids: Collection<String>): Long {
    // One placeholder per id, so the statement is not cached by identifier
    val idsIndexes = f_2.o(ids.size)
    val result = a.H(null,
        "DELETE FROM picture_asset WHERE id IN $idsIndexes") {
          // Ids bind in iteration order from index 0, so three ids fill placeholders 0, 1 and 2.
          ids.forEachIndexed { index, ids_ ->
              bindString(index, ids_)
          }
        }.b
    // The statement has no fixed identifier, but the table-change emit still uses a fixed one, so
    // it fires the same way whatever the id count.
    p(1585671735) { emit ->
      emit("picture_asset")
    }
    return result
  }

  /**
   * Looks up a single row by primary key. Both listener overrides name the same table that every
   * write in this class emits, so a query over another table would need that name added to both.
   */
  public inner class SelectById<out T : Any>(
    public val id: String,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-574350452,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE id = ?",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * The label names the source .sq file and the query it was generated from.
     */
    override fun toString(): String = "PictureAsset.sq:selectPictureAssetById"
  }

  public inner class SelectByIds<out T : Any>(
    public val ids: Collection<String>,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    /**
     * The placeholder list is rebuilt on each run because ids can change size between runs, which
     * is why no fixed statement identifier is passed.
     */
    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> {
      val idsIndexes = f_2.o(ids.size)
      return this@PictureAssetQueries.a.v0(null,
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
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    /**
     * Matches relative_path exactly, with no wildcard handling, unlike the url lookup.
     */
    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-1354431934,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE relative_path = ?",
        mapper, 1) {
      bindString(0, relativePath)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByRelativePath"
  }

  public inner class SelectByUrl<out T : Any>(
    public val url: String,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    /**
     * LIKE rather than = makes % and _ inside url act as wildcards, and SQLite's default LIKE
     * ignores ASCII case, so a url containing those characters can match other rows.
     */
    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-624982754,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE url LIKE ?",
        mapper, 1) {
      bindString(0, url)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByUrl"
  }

  public inner class SelectByType<out T : Any>(
    public val type: Long,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-317231958,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE type = ?",
        mapper, 1) {
      bindLong(0, type)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetsByType"
  }

  public inner class SelectByFormat<out T : Any>(
    public val format: String,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-327206553,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE format = ?",
        mapper, 1) {
      bindString(0, format)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetsByFormat"
  }

  public inner class SelectByAssetId<out T : Any>(
    public val assetId: String,
    mapper: ((cursor: O0.c_2) -> T),
  ) : c_2<T>(mapper) {
    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PictureAssetQueries.a.K0(arrayOf("picture_asset"), listener)
    }

    override fun e(listener: c_2.a_2) {
      this@PictureAssetQueries.a.h0(arrayOf("picture_asset"), listener)
    }

    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PictureAssetQueries.a.v0(-1754904486,
        "SELECT picture_asset.id, picture_asset.asset_id, picture_asset.relative_path, picture_asset.url, picture_asset.file_size, picture_asset.is_not_safe, picture_asset.type, picture_asset.width, picture_asset.height, picture_asset.format, picture_asset.created_at, picture_asset.updated_at FROM picture_asset WHERE asset_id = ?",
        mapper, 1) {
      bindString(0, assetId)
    }

    override fun toString(): String = "PictureAsset.sq:selectPictureAssetByAssetId"
  }
}
