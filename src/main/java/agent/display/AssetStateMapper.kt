package agent.display

import app.editmessage.LivePhotoAsset
import app.editmessage.PictureAsset
import app.editmessage.PictureAssetBase

fun PictureAssetBase.toAssetState(): MediaItem {
    // With no else branch, a new PictureAssetBase subtype stops compiling here until mapped. Live
    // photos keep their cover path and url beside the first frame and video.
    return when (this) {
        is LivePhotoAsset -> MediaItem.LiveMedia(
            id = id,
            path = path,
            url = url,
            width = width,
            height = height,
            firstFramePath = firstFramePath,
            firstFrameUrl = firstFrameUrl,
            videoPath = videoPath,
            videoUrl = videoUrl,
            durationMs = durationMs
        )

        is PictureAsset -> MediaItem.ImageMedia(
            id = id,
            path = path,
            url = url,
            width = width,
            height = height
        )
    }
}
