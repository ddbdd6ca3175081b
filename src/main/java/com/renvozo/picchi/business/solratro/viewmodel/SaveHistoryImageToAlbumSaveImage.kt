/*
 * Saves one history image or live photo to the album and tracks it as a one-item save session. The
 * session is registered first, and then the live-photo or plain image saver runs. The session is
 * cleared once the saver returns. A failed save shows a toast and stops there. A successful save
 * marks the message as saved, shows a toast and calls `onSaveSuccess`. The `finally` block always
 * runs `SaveHistoryImageTask` with the same session id and asset.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import android.os.SystemClock
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.businessv2.main.project.SavedMessageTarget
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoSaveReport
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoUtil
import com.renvozo.picchi.foundation.util.ImageSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import agent.display.MediaItem
import toast.ToastUtil
import java.util.UUID

internal suspend fun SolraTroViewModel.saveHistoryImageToAlbumSaveImage(
    asset: MediaItem,
    isWatermarkEnabled: Boolean,
    projectId: String,
    conversationId: String,
    messageId: String,
    onSaveSuccess: () -> Unit
) {
    val tracker = saveCase
    // Each save gets its own id, so clearing and cleanup act only on this session's progress.
    val sessionId = ++tracker.sessionCounter
    // Exactly one asset is saved, so the session starts at total 1 and completed 0.
    tracker.currentSession.value = SessionTracker.Session(
        id = sessionId,
        total = 1,
        startedAt = SystemClock.elapsedRealtime(),
        completed = 0,
    )
    try {
        // Live media need both the cover `path` and the `videoPath`. Every other asset goes to the
        // image saver as a one-element list.
        val success = if (asset is MediaItem.LiveMedia) {
            val uuid = UUID.randomUUID().toString() + ":1/1"
            // Cover, video, watermark choice, log tag and report, as PerformSaveCoroutine passes them
            LivePhotoUtil.saveLivePhoto(
                PicchiApplication.appContext,
                asset.path,
                asset.videoPath,
                isWatermarkEnabled,
                uuid,
                LivePhotoSaveReport()
            )
        } else {
            ImageSaver.saveImagesToAlbum(
                listOf(asset.path),
                isWatermarkEnabled,
                null
            )
        }

        // The session is cleared before `success` is checked, so it is cleared on both outcomes.
        // If a saver throws, this line is skipped and only the `finally` block runs.
        saveCase.clearSession(sessionId)
        if (!success) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.base_tip_save_failed))
            // Returning here still runs the `finally` block, but the message is not marked as
            // saved.
            return
        }
        // Only a successful save records this conversation and message pair as saved in the
        // project.
        markSavedMessagesForSave(projectId, listOf(SavedMessageTarget(conversationId, messageId)))
        ToastUtil.show(PicchiApplication.appContext.getString(R.string.base_tip_save_successful))
        onSaveSuccess()
    } finally {
        // Runs after every attempt, on the main thread and even when cancelled.
        withContext(NonCancellable + Dispatchers.Main) {
            // The task gets the view model, the session id and the asset, and is invoked with the
            // non-cancellable main-thread scope as its argument.
            SaveHistoryImageTask(this@saveHistoryImageToAlbumSaveImage, sessionId, asset)(this)
        }
    }
}
