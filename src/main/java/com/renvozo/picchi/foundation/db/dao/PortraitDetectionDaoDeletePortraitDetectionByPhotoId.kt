/*
 * Adds deletion by photo ID to PortraitDetectionDao as an extension that runs inside onDatabase,
 * like the object's own methods.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

internal suspend fun PortraitDetectionDao.deletePortraitDetectionByPhotoId(photoId: String): Boolean = onDatabase {
    runCatching {
        // check params
        if (photoId.isEmpty()) {
            PicchiLogger.verbose("PortraitDetectionDao", "deletePortraitDetectionByPhotoId: photoId is empty")
            // An empty ID returns false without touching the database.
            return@runCatching false
        }

        // delete
        Picchi.database.queryDatabase.portraitDetectionQueries.deletePortraitDetectionByPhotoId(photoId)
        // True means only that the delete call did not throw. It is also returned when no row
        // matched photoId.
        return@runCatching true
    }.getOrElse {
        if (it is CancellationException) throw it
        // Errors other than cancellation are logged and reported as false.
        PicchiLogger.warn("PortraitDetectionDao", "deletePortraitDetectionByPhotoId error: $it")
        return@getOrElse false
    }

}
