package com.renvozo.mtimagekit

import android.graphics.Bitmap
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MTIKManagerTest {

    @Test
    fun theEditorsSourceImageComesBackAsAResultOfItsSize() {
        val app = RuntimeEnvironment.getApplication()
        val path = File(app.cacheDir, "step.png").apply {
            outputStream().use { Bitmap.createBitmap(36, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        val manager = MTIKManager(app)
        manager.setDisplayView(MTIKDisplayView(app), false)

        assertTrue(manager.setSrcImage(path, false))
        val result = manager.resultBitmap

        assertEquals(36 to 20, result.width to result.height)
    }

    @Test
    fun aManagerWithAViewAndNoSelectedFilterHasNoSelectLocate() {
        val app = RuntimeEnvironment.getApplication()
        val manager = MTIKManager(app)
        manager.setDisplayView(MTIKDisplayView(app), false)

        assertNull(manager.selectFilterLocate)
    }
}
