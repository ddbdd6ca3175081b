/*
 * A deferred initializer whose dispatcher is IO. It lists the entries of the
 * "picchi_live_photo_album" cache directory when it runs, then hands that list to startupCleanup
 * in a coroutine on the shared scope.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheCleanupInitializer : AppInitializer {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    override val isDeferred: Boolean = true

    override val dispatcher: CoroutineDispatcher get() = ioDispatcher

    override fun initialize(application: Application) {
        // The cached live photo files are listed here, the cleanup itself runs in the background
        val staleSessions = File(
            application.applicationContext.cacheDir,
            "picchi_live_photo_album"
        ).listFiles()?.toList().orEmpty()
        // The list is a snapshot taken before launch. If the directory is missing, listFiles
        // returns null and the list becomes empty.
        CoroutineScopeHolder.scope.launch {
            startupCleanup(staleSessions)
        }
    }
}
