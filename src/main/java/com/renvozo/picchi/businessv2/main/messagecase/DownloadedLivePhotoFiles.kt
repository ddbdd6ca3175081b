/*
 * Groups the downloaded cover and video files of one live photo.
 */
package com.renvozo.picchi.businessv2.main.messagecase

internal data class DownloadedLivePhotoFiles(
    val cover: DownloadedLivePhotoFile,
    val video: DownloadedLivePhotoFile,
)
