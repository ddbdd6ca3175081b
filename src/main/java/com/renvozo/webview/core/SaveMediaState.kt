package com.renvozo.webview.core

import com.renvozo.webview.protocol.SaveImageProtocol.PermissionResultHandler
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
