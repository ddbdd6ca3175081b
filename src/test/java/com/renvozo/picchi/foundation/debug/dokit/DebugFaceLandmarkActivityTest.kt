package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The face-landmark screen detects on a picked image; the face engine here finds no face, which the screen reports. */
@RunWith(RobolectricTestRunner::class)
class DebugFaceLandmarkActivityTest {
    @Test
    fun pickedImageIsDetectedAndAFaceLessResultIsReported() {
        val activity = Robolectric.buildActivity(DebugFaceLandmarkActivity::class.java).setup().get()
        val image = File(activity.cacheDir, "pick.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tapText("选择图片")
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        tapText("人脸检测")
        waitUntil(60_000) { findText("获取失败: 未检测到人脸") != null }
        assertNotNull(findText("获取失败: 未检测到人脸"))
    }
}
