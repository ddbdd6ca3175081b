package agent.display

import app.editmessage.LivePhotoAsset
import app.editmessage.PictureAsset
import app.editmessage.PictureAssetBase

fun PictureAssetBase.toAssetState(): MediaItem {
    // With no else branch, a new PictureAssetBase subtype stops compiling here until mapped. Live
    // photo width, height and path become imageWidth, imageHeight and imagePath.
    return when (this) {
        is LivePhotoAsset -> MediaItem.LiveMedia(
            id = id,
            imagePath = path,
            imageUrl = url,
            imageWidth = width,
            duration = duration,
            videoId = videoId,
            imageHeight = height,
            videoPath = videoPath,
            videoUrl = videoUrl,
            coverUrl = coverUrl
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
