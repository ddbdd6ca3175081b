package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ImageFile

import app.editmessage.LivePhotoAsset

object MessageBuilder {
    @JvmStatic
    fun buildRequest(
        source: LivePhotoFiles,
        params: BuildParams
    ): LivePhotoAsset {

        val image = ImageFile(source.image.path)
        val (w, h) = image.bitmapSize.width to image.bitmapSize.height

        // params.id fills both id and assetId. Width and height come from the image file's bitmap,
        // and file sizes are read from disk. First-frame paths stay empty with size 0; only the
        // first-frame URL is set.
        return LivePhotoAsset(
            id = params.id,
            assetId = params.id,
            path = source.image.path,
            relativePath = source.image.relativePath,
            url = params.url,
            fileSize = Picchi.konnectIo.getSize(source.image.path),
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
            isNotSafe = params.isNotSafe
        )
    }
}
