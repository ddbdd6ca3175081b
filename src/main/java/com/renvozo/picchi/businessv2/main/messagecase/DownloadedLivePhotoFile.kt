/*
 * Pairs a downloaded file's relative path with its full path.
 */
package com.renvozo.picchi.businessv2.main.messagecase

internal data class DownloadedLivePhotoFile(
    val relativePath: String,
    val path: String,
)
