package com.renvozo.picchi.business.save

import androidx.compose.runtime.mutableStateOf

class SessionTracker {
    private val currentSession = mutableStateOf<Session?>(null)
    var lastStartedAt: Long = 0L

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
    )
}
