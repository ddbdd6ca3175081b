package agent.display

import android.app.Application
import app.editmessage.LivePhotoAsset
import app.editmessage.PictureAsset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetStateMapperTest {

    @Test
    fun assetsBecomeTheMediaItemsTheCanvasShows() {
        val image = PictureAsset(id = "i", path = "/i.jpg", relativePath = "i.jpg", fileSize = 1, width = 2, height = 3)
        assertEquals(MediaItem.ImageMedia("i", "/i.jpg", "", 2, 3), image.toAssetState())

        val live = LivePhotoAsset(
            id = "l", assetId = "s", path = "/c.jpg", relativePath = "c.jpg", url = "u", fileSize = 1,
            width = 2, height = 3, firstFramePath = "/f.jpg", firstFrameRelativePath = "f.jpg",
            firstFrameFileSize = 1, videoPath = "/v.mp4", videoRelativePath = "v.mp4", videoFileSize = 1,
            durationMs = 1500,
        )
        val media = live.toAssetState() as MediaItem.LiveMedia
        assertEquals("/v.mp4", media.videoPath)
        assertEquals(1500L, media.durationMs)
        assertEquals("/c.jpg", media.path)
    }
}
