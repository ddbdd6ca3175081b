package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.PresetCard
import com.renvozo.picchi.foundation.db.PresetFactory
import java.util.concurrent.CancellationException

/**
 * Retrieves all preset items from the database.
 *
 * @return List<PresetCard> Returns a list of all preset items in the database
 */
suspend fun getAllPresetItems(): List<PresetCard> {
  return try {
    Picchi.database.queryDatabase.presetCardQueries.selectAllCards(
      PresetFactory()
    ).executeAsList()
  } catch (e: Exception) {
    // Rethrow cancellation so the coroutine stops rather than returning a fallback list.
    if (e is CancellationException) throw e
    // The fallback becomes the result, so a failed query may look the same as an empty table to
    // the caller.
    DaoErrorHandler.logAndReturnEmpty(
      "getAllPresetItems error: ",
      e,
      PicchiLogger.instance,
      "PresetDao"
    )
  }
}
