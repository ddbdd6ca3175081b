/*
 * One appeal image and its upload state; withState returns a copy with only the state replaced.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.net.Uri

internal data class AppealImageItem(
    val id: String,
    val thumbnailUri: Uri?,
    val localPath: String,
    val state: UploadState,
) {
    fun withState(newState: UploadState) = copy(state = newState)
}
