package com.renvozo.picchi.foundation.debug.dokit

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The image-similarity debug screen opens with its prompt, and a comparison without images fails cleanly. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugSimilarityActivityTest {
    @Test
    fun opensWithPromptAndBackCloses() {
        val activity = Robolectric.buildActivity(DebugSimilarityActivity::class.java).setup().get()
        idleUi()
        assertNotNull(findText("结果会显示在这里"))
        assertNotNull(findText("计算"))

        tapText("←")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun comparingWithoutImagesReportsFailureAndEndsLoading() {
        val result = mutableStateOf("计算中...")
        val calculating = mutableStateOf(true)
        MainScope().launch {
            calculateSimilarity(
                RuntimeEnvironment.getApplication(),
                mutableStateOf<Uri?>(null), mutableStateOf<Uri?>(null), result, calculating
            )
        }
        idleUi()
        assertTrue(result.value, result.value.startsWith("计算失败"))
        assertFalse(calculating.value)
    }
}
