package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ImageFile

import app.editmessage.LivePhotoAsset

object MessageBuilder {
    @JvmStatic
    internal fun buildRequest(
        source: DownloadedLivePhotoFiles,
        params: LivePhotoDownloadSource
    ): LivePhotoAsset {

        val image = ImageFile(source.cover.path)
        val (w, h) = image.getBitmapSize().width to image.getBitmapSize().height

        // params.assetId fills both id and assetId. Width and height come from the image file's bitmap,
        // and file sizes are read from disk. First-frame paths stay empty with size 0; only the
        // first-frame URL is set.
        return LivePhotoAsset(
            id = params.assetId,
            assetId = params.assetId,
            path = source.cover.path,
            relativePath = source.cover.relativePath,
            url = params.coverUrl,
            fileSize = Picchi.konnectIo.getSize(source.cover.path),
            width = w,
            height = h,
            firstFramePath = "",
            firstFrameRelativePath = "",
            firstFrameUrl = params.firstFrameUrl,
            firstFrameFileSize = 0L,
            videoPath = source.video.path,
            videoRelativePath = source.video.relativePath,
            videoUrl = params.videoUrl,
            videoFileSize = Picchi.konnectIo.getSize(source.video.path),
            durationMs = params.durationMs
        )
    }
}
