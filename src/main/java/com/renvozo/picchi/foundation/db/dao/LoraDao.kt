/*
 * Reads and writes LoRA list records through the app database's loraQueries, with every call run
 * through onDatabase. Each method catches its own exceptions: a CancellationException is rethrown,
 * and any other is logged with the "LoraDao" tag, so the caller gets false or the error handler's
 * fallback list instead of an exception. The two bulk writers run inside transactionWithResult and
 * use rollback(false) to undo all their work when an insert fails.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.LoraListRecord
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

object LoraDao {

    /**
     * The result is true only when insertOrReplaceLora reports more than zero affected rows.
     */
    suspend fun updateLoraItem(item: LoraListRecord) = onDatabase {
        try {
            Picchi.database.queryDatabase
                .loraQueries
                .insertOrReplaceLora(item) > 0
        } catch (e: Exception) {
            // Rethrowing cancellation lets the coroutine stop normally instead of being logged and
            // reported as false.
            if (e is CancellationException) throw e
            ErrorLogger.logError("updateLoraItem error: ", e, PicchiLogger.instance, "LoraDao")
            false
        }
    }

    suspend fun getAllLora() = onDatabase {
        try {
            Picchi.database.queryDatabase.loraQueries.selectAllLoras().executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            DaoErrorHandler.logAndReturnEmpty("getAllLora error: ", e, PicchiLogger.instance, "LoraDao")
        }
    }

    // Clears the table and inserts every item; any failed insert rolls the whole transaction back.
    suspend fun replaceAllLora(list: List<LoraListRecord>) = onDatabase {
        Picchi.database.queryDatabase.transactionWithResult {
            try {
                // The delete is inside the same transaction, so a rollback also brings back the
                // rows it removed.
                Picchi.database.queryDatabase.loraQueries.deleteAllItem()
                list.forEach { lora ->
                    val result = Picchi.database.queryDatabase.loraQueries.insertOrReplaceLora(lora)
                    // rollback(false) ends the transaction with false as its result, so no later
                    // items are inserted.
                    if (result < 1) rollback(false)
                }
                // An empty list still gives true and leaves the table empty.
                true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ErrorLogger.logError("updateLoraList error: ", e, PicchiLogger.instance, "LoraDao")
                rollback(false)
            }
        }
    }

    suspend fun deleteLora(id: Long) = onDatabase {
        try {
            Picchi.database.queryDatabase.loraQueries.deleteLoraById(id)
            // This is true whenever no exception occurs, even if no row had that id.
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError("deleteLora error: ", e, PicchiLogger.instance, "LoraDao")
            false
        }
    }

    // Inserts every item; any failed insert rolls the whole transaction back.
    suspend fun updateLoraList(lists: List<LoraListRecord>) = onDatabase {
        Picchi.database.queryDatabase.transactionWithResult {
            try {
                lists.forEach { lora ->
                    val result = Picchi.database.queryDatabase.loraQueries.insertOrReplaceLora(lora)
                    if (result < 1) rollback(false)
                }
                // An empty list gives true with nothing written.
                true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ErrorLogger.logError("updateLoraList error: ", e, PicchiLogger.instance, "LoraDao")
                rollback(false)
            }
        }
    }
}
