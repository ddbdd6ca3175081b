package com.renvozo.picchi.foundation.service.imagekit

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FaceDetectionHelperTest {

    @Test
    fun aBlankImageHasNoFacesOnceTheNativeSdksAreUp() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "blank.png")
        val blank = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        file.outputStream().use { blank.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // detectFaceLandmarks waits for NativeSdkBootstrap, which refuses to block the main thread.
        val faces = Executors.newSingleThreadExecutor()
            .submit<Any?> { FaceDetectionHelper.detectFaceLandmarks(file.path) }
            .get(60, TimeUnit.SECONDS)

        assertEquals(emptyList<Any>(), faces)
    }
}
