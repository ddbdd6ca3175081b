/*
 * Cleans stale live-photo album sessions from the given list, then runs the startup cache cleanup;
 * any Throwable from either step is logged rather than rethrown.
 */
package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File

suspend fun startupCleanup(staleLivePhotoSessions: List<File>) {
    try {
        LivePhotoUtil.cleanupStaleAlbumSessions(staleLivePhotoSessions)
        // Reached only if the live-photo cleanup did not throw; an exception there skips this
        // step.
        Picchi.mainCase.cacheCleanupCase.cleanupOnStartup(emptyList())
    } catch (t: Throwable) {
        t.message.let { message ->
            val target = t
            val sanitized = message
            CrashEventLogger.logWithThrowable(
                "startup cleanup failed: ",
                sanitized,
                SafeLogger,
                "CacheCleanupCoordinator",
                target
            )
        }
    }
}
