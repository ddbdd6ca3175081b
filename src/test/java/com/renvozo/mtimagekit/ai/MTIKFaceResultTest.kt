package com.renvozo.mtimagekit.ai

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKFaceResultTest {

    @Test
    fun compareMarksMissingFeatureWithMinusOne() {
        assertEquals(-1f, MTIKFaceResult.compare(null, floatArrayOf(1f, 0f)), 0f)
        assertEquals(-1f, MTIKFaceResult.compare(floatArrayOf(1f, 0f), null), 0f)
    }

    @Test
    fun compareWithSourcesKeepsOneScorePerSourceEvenForMissingOnes() {
        val sources = arrayListOf(floatArrayOf(1f, 0f), null, floatArrayOf(0f, 1f))

        val scores = MTIKFaceResult.faceCompareWithSrcFR(sources, floatArrayOf(1f, 0f))

        assertEquals(3, scores!!.size)
    }

    @Test
    fun compareWithoutSourcesOrProbeGivesNull() {
        assertNull(MTIKFaceResult.faceCompareWithSrcFR(arrayListOf(), floatArrayOf(1f)))
        assertNull(MTIKFaceResult.faceCompareWithSrcFR(arrayListOf(floatArrayOf(1f)), null))
    }

    @Test
    fun detectSizeWithoutNativeSizeIsEmpty() {
        assertEquals(Size(0, 0), MTIKFaceResult().detectSize)
    }
}
