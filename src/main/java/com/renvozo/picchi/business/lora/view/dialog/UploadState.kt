/*
 * Upload outcome for an image: in progress with a fraction, succeeded with a url, or failed.
 */
package com.renvozo.picchi.business.lora.view.dialog

internal sealed class UploadState {
    data class Uploading(val progress: Float = 0f) : UploadState()
    data class Success(val url: String) : UploadState()
    data object Failed : UploadState()
}
