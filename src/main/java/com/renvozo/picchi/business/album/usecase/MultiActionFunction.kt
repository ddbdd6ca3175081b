/*
 * Packs several unrelated zero-argument actions into one callable, chosen by kind. Each branch
 * casts captured to the type it expects, so a mismatched object throws ClassCastException.
 */
package com.renvozo.picchi.business.album.usecase

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.home.state.HomeUiEvent
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.foundation.debug.dokit.DebugFaceLandmarkActivity
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import java.io.File
import java.util.UUID

internal class MultiActionFunction(
    private val captured: Any,
    private val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val useCase = captured as AlbumLivePhotoUseCase
                val context = useCase.context
                return with(LivePhotoUtil) {
                    // Creating the directory and recording it in activeSessionPaths both happen
                    // under sessionLock, so other holders of the lock see the two steps together.
                    synchronized(sessionLock) {
                        val rootDir = File(context.applicationContext.cacheDir, "picchi_live_photo_album")
                        val sessionDir = File(rootDir, UUID.randomUUID().toString())
                        // The random UUID name gives each session its own folder, and the
                        // exception fires only when mkdirs fails and no directory exists there.
                        if (!sessionDir.mkdirs() && !sessionDir.isDirectory) {
                            throw IllegalStateException("无法创建 Live Photo 相册会话目录")
                        }
                        activeSessionPaths.add(sessionDir.absolutePath)
                        sessionDir
                    }
                }
            }
            1 -> {
                (captured as HomeViewModel).handleIntent(HomeUiEvent.TapEventSeven)
            }
            2 -> {
                (captured as MutableState<Boolean>).value = false
            }
            else -> {
                val activity = captured as Context
                activity.startActivity(Intent(activity, DebugFaceLandmarkActivity::class.java))
            }
        }
        // Kind 0 returns the session File, while every other branch ends here with Unit.
        return Unit
    }
}
