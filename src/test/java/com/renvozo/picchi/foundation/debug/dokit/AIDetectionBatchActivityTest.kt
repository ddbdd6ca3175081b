package com.renvozo.picchi.foundation.debug.dokit

import android.app.Application
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
}
