package cpp.bmp.kit

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BitmapKitTest {
    @Test
    fun heifPathGoesToApi1AndAFailedLoadKeepsItsError() {
        BitmapKit.init(RuntimeEnvironment.getApplication())
        val req = BitmapKit.reqBmp(100, 100, true)
        assertNull(BitmapKit.loadBitmap("missing/photo.HEIC", req))
        assertTrue(req.useApi1Decode)
        assertTrue(BitmapKit.loadErrorMessage(req).isNotEmpty())
    }
}
