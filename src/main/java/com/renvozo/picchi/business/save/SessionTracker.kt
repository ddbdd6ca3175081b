package com.renvozo.picchi.business.save

import androidx.compose.runtime.mutableStateOf

class SessionTracker {
    val currentSession = mutableStateOf<Session?>(null)
    var lastStartedAt: Long = 0L

    /** Each save takes ++sessionCounter as its session id. */
    var sessionCounter: Long = 0L

    fun clearSession(id: Long) {
        // Only a matching id clears it, so finishing an older session leaves a newer one in place.
        if (currentSession.value?.id == id) {
            currentSession.value = null
        }
    }

    data class Session(
        val id: Long,
        val total: Int,
        val startedAt: Long,
        val completed: Int
    ) {
        /** The share of the images saved so far (0 with no images). */
        val progress: Float
            get() = if (total > 0) completed.toFloat() / total else 0f
    }
}
