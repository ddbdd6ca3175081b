/*
 * Opens a save-progress session: it bumps saveCase's counter, publishes a new Session under that
 * id, and stores the id for clearSaveLoading.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import android.os.SystemClock
import com.renvozo.picchi.business.save.SessionTracker
import kotlin.jvm.internal.Ref

/**
 * 创建新的保存 Session 并写入 currentSession，同时记录本次保存的 Session ID。
 */
internal fun SolraTroViewModel.recordSaveSession(
    saveLoadingId: Ref.ObjectRef<Long?>,
    imagePaths: List<String>,
) {
    val tracker = saveCase
    val newSaveLoadingId = tracker.sessionCounter + 1L
    tracker.sessionCounter = newSaveLoadingId
    // total is at least 1, so an empty path list still gives total 1.
    tracker.currentSession.value = SessionTracker.Session(
        id = newSaveLoadingId,
        total = imagePaths.size.coerceAtLeast(1),
        startedAt = SystemClock.elapsedRealtime(),
        completed = 0,
    )
    saveLoadingId.element = newSaveLoadingId
}
