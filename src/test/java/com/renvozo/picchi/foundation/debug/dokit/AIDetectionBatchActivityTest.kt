package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The batch detection screen offers every detection type and refuses to start with no images. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AIDetectionBatchActivityTest {
    @Test
    fun startingWithoutImagesAsksForImagesAndBackCloses() {
        val activity = Robolectric.buildActivity(AIDetectionBatchActivity::class.java).setup().get()
        idleUi()
        DetectionType.entries.forEach { assertNotNull(findText(it.name)) }

        tapText("开始检测")
        assertNotNull(findText("请先选择图片"))

        tapText("返回")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun allTypesCountEachImageOnceAsSuccessful() {
        val activity = Robolectric.buildActivity(AIDetectionBatchActivity::class.java).setup().get()
        val image = File(activity.cacheDir, "batch.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tapText("选择图片")
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        tapText("ALL")
        tapText("开始检测")

        waitUntil(60_000) { findText("开始检测") != null }
        assertNotNull(findText("检测完成！\n处理图片: 1 张\n成功: 1 张\n检测到: 0 个目标"))
    }
}
