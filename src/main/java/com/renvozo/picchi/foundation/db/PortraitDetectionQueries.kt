package com.renvozo.picchi.foundation.db

/**
 * Every statement here reports changes on the portrait_detection table, so selects on it are
 * re-run after any insert or delete.
 */
class PortraitDetectionQueries(
  driver: O0.d_2
) : app.cash.sqldelight.f_2(driver) {
  inner class SelectPortraitDetectionByPhotoIdQuery<out T : Any>(
    val photo_id: String,
    mapper: app.cash.sqldelight.a_2
  ) : app.cash.sqldelight.c_2<T>(mapper)  {
    public override fun <R : Any> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@PortraitDetectionQueries.a.v0(578532180,
        "SELECT portrait_detection.photo_id, portrait_detection.face_count, portrait_detection.faces_data FROM portrait_detection WHERE photo_id = ?",
        mapper, 1) {
      // Binds photo_id to the single placeholder; the count 1 passed above must match.
      this.g(0, photo_id)
    }

    public override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@PortraitDetectionQueries.a.K0("portrait_detection", listener = listener)
    }

    public override fun e(listener: app.cash.sqldelight.c_2.a_2) {
      this@PortraitDetectionQueries.a.h0("portrait_detection", listener = listener)
    }

    public override fun toString(): String = "PortraitDetection.sq:selectPortraitDetectionByPhotoId"
  }

  public suspend fun insertOrReplacePortraitDetection(portraitDetection: PortraitDetection): Long {
    // A row that conflicts on a unique key is replaced instead of failing the insert.
    val c = a.H(1874698270, """
        |INSERT OR REPLACE INTO portrait_detection (photo_id, face_count, faces_data)
        |VALUES (?, ?, ?)
        """.trimMargin(), RecordBinder(portraitDetection, 0))
    val result = c.b
    // The identifier must match the one passed to H so listeners are notified for this statement.
    p(1874698270) { emit ->
      emit("portrait_detection")
    }
    return result
  }

  public suspend fun deletePortraitDetectionByPhotoId(photoId: String): Long {
    val c = a.H(-909543613, "DELETE FROM portrait_detection WHERE photo_id = ?", MessageIdBinder(photoId))
    val result = c.b
    p(-909543613) { emit ->
      emit("portrait_detection")
    }
    return result
  }

  public suspend fun deleteAllPortraitDetections(): Long {
    // Null binder, because this statement has no placeholders.
    val c = a.H(1749420787, "DELETE FROM portrait_detection", null)
    val result = c.b
    p(1749420787) { emit ->
      emit("portrait_detection")
    }
    return result
  }
}
