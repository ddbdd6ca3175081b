/*
 * Reads and writes the portrait_detection table through a SQLDelight driver and maps each row to a
 * PortraitDetection. Both select methods return Query objects, which run their SQL only when
 * results are requested and subscribe to changes on that table. Each write method runs its
 * statement, awaits the row count, then notifies that table's listeners so live selects re-run.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PortraitDetectionQueries(
  driver: SqlDriver
) : SuspendingTransacterImpl(driver) {
  /**
   * Each row the lookup returns goes through portraitDetection.
   */
  fun selectPortraitDetectionByPhotoId(photo_id: String): Query<PortraitDetection> =
      SelectPortraitDetectionByPhotoIdQuery(photo_id) { cursor -> portraitDetection(cursor) }

  fun selectAllPortraitDetections(): Query<PortraitDetection> =
      SelectAllPortraitDetectionsQuery { cursor -> portraitDetection(cursor) }

  /**
   * The column order 0 to 2 follows the select lists below. photo_id and face_count must be
   * non-null, while faces_data may be null.
   */
  private fun portraitDetection(cursor: SqlCursor) =
      PortraitDetection(cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getString(2))

  inner class SelectPortraitDetectionByPhotoIdQuery<out T : Any>(
    val photo_id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper)  {
    // The last argument to executeQuery is the parameter count, here 1, which matches the single ?
    // that the block fills.
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(578532180,
        "SELECT portrait_detection.photo_id, portrait_detection.face_count, portrait_detection.faces_data FROM portrait_detection WHERE photo_id = ?",
        mapper, 1) {
      bindString(0, photo_id)
    }

    // Registering under the table name ties this query to the notifyQueries calls in the write
    // methods.
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("portrait_detection", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portrait_detection", listener = listener)
    }

    public override fun toString(): String = "PortraitDetection.sq:selectPortraitDetectionByPhotoId"
  }

  private inner class SelectAllPortraitDetectionsQuery<out T : Any>(
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1325904570,
        "SELECT portrait_detection.photo_id, portrait_detection.face_count, portrait_detection.faces_data FROM portrait_detection",
        mapper, 0)

    override fun addListener(listener: Query.Listener) {
      driver.addListener("portrait_detection", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("portrait_detection", listener = listener)
    }

    override fun toString(): String = "PortraitDetection.sq:selectAllPortraitDetections"
  }

  /**
   * With INSERT OR REPLACE, a row that clashes on a unique or primary key is replaced instead of
   * raising an error. The method returns the count the driver reports.
   */
  public suspend fun insertOrReplacePortraitDetection(portraitDetection: PortraitDetection): Long {
    val result = driver.execute(1874698270, """
        |INSERT OR REPLACE INTO portrait_detection (photo_id, face_count, faces_data)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(0, portraitDetection.photo_id)
      bindLong(1, portraitDetection.face_count)
      bindString(2, portraitDetection.faces_data)
    }.await()
    // The identifier must match the one passed to execute so listeners are notified for this
    // statement.
    notifyQueries(1874698270) { emit ->
      emit("portrait_detection")
    }
    return result
  }

  public suspend fun deletePortraitDetectionByPhotoId(photoId: String): Long {
    val result = driver.execute(-909543613, "DELETE FROM portrait_detection WHERE photo_id = ?", 1) {
      bindString(0, photoId)
    }.await()
    notifyQueries(-909543613) { emit ->
      emit("portrait_detection")
    }
    return result
  }

  public suspend fun deleteAllPortraitDetections(): Long {
    // There are no parameters, so the count is 0 and the binder is null. Every row of the table is
    // removed.
    val result = driver.execute(1749420787, "DELETE FROM portrait_detection", 0, null).await()
    notifyQueries(1749420787) { emit ->
      emit("portrait_detection")
    }
    return result
  }
}
