package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * Deletes all presets from the database.
 *
 * @return Boolean Returns true if the deletion was successful, false otherwise
 */
suspend fun deleteAllPresetItems(): Boolean {
  return try {
    Picchi.database.queryDatabase.presetCardQueries.deleteAllCard()
    true
  } catch (e: Exception) {
    // Coroutine cancellation must reach the caller, so it is rethrown instead of being logged and
    // turned into false.
    if (e is CancellationException) throw e
    ErrorLogger.logError(
      "deleteAllPresetItems error: ",
      e,
      PicchiLogger.instance,
      "PresetDao"
    )
    // Any other failure is reported only as false; the caller never sees the exception.
    false
  }
}
