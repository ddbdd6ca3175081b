package com.renvozo.webview.core

import com.renvozo.webview.protocol.SaveImageProtocol.PermissionResultHandler
import java.util.WeakHashMap
import com.renvozo.webview.protocol.video.SaveVideoProtocol.SavePermissionCallback

/**
 * Tracks whether a media save is in progress, along with the pending image and video permission
 * callbacks.
 */
class SaveMediaState {
    var isSaving: Boolean = false
    val imageItems: ArrayList<PermissionResultHandler> = ArrayList<PermissionResultHandler>()
    val videoItems: ArrayList<SavePermissionCallback> = ArrayList<SavePermissionCallback>()
}

private val saveMediaStates = WeakHashMap<CommonWebView, SaveMediaState>()

/** The save state of this web view, created on first use and dropped with the view. */
val CommonWebView.webViewExtraData: SaveMediaState
    @Synchronized get() = saveMediaStates.getOrPut(this) { SaveMediaState() }
