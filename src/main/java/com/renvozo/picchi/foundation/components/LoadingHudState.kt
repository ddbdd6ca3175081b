package com.renvozo.picchi.foundation.components

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf

/**
 * The app-wide loading HUD and toast that LoadingHUDComposable shows. isVisible shows the spinner
 * dialog, dismissAction holds its text and isCancelable whether that text shows; isLoading shows
 * the toast with [text], isEnabled lets an outside tap close it.
 */
object LoadingHudState {
    @JvmField val isVisible = mutableStateOf(false)
    @JvmField val dismissAction = mutableStateOf("")
    @JvmField val isCancelable = mutableStateOf(false)
    @JvmField val isLoading = mutableStateOf(false)
    @JvmField val text = mutableStateOf("")
    @JvmField val isEnabled = mutableStateOf(false)
    @JvmField val autoDismissMillis = mutableStateOf(1500L)
    @JvmField val hudLoadingType = mutableStateOf(0)

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var hideNotBefore = 0L
    private val hideAction = Runnable { isVisible.value = false }

    /** Shows the spinner; with forceShowTime (seconds) it stays at least that long. */
    @JvmStatic
    @JvmOverloads
    fun show(hudLoadingType: Int = 0, forceShowTime: Int = 0) {
        handler.removeCallbacks(hideAction)
        this.hudLoadingType.value = hudLoadingType
        hideNotBefore = SystemClock.uptimeMillis() + forceShowTime * 1000L
        isVisible.value = true
    }

    @JvmStatic
    fun dismiss() {
        handler.removeCallbacks(hideAction)
        val wait = hideNotBefore - SystemClock.uptimeMillis()
        if (wait > 0) handler.postDelayed(hideAction, wait) else isVisible.value = false
    }

    @JvmStatic
    fun hide() = dismiss()
}
