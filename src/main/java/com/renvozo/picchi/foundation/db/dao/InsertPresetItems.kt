package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.PresetCard
import java.util.concurrent.CancellationException

/**
 * Inserts multiple preset items into the database within a transaction.
 *
 * @param items List<PresetCard> The preset items to be inserted
 * @return Boolean Returns true if all insertions were successful, false otherwise
 */
suspend fun insertPresetItems(items: List<PresetCard>): Boolean {
  // The transaction yields the block's Boolean, or false when rollback(false) is called.
  return Picchi.database.queryDatabase.transactionWithResult {
    try {
      // An empty list inserts nothing and yields true.
      items.forEach { item ->
        // A result below 1 means the row was not inserted: roll back and report failure
        if (Picchi.database.queryDatabase.presetCardQueries.insertOrReplaceCard(item) < 1L) rollback(false)
      }
      true
    } catch (e: Exception) {
      // Cancellation is rethrown so it leaves the transaction and the coroutine instead of
      // counting as a failed insert.
      if (e is CancellationException) throw e
      ErrorLogger.logError(
        "insertPresetItems error: ",
        e,
        PicchiLogger.instance,
        "PresetDao"
      )
      rollback(false)
    }
  }
}
