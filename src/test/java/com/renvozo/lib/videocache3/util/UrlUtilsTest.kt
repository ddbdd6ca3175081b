package com.renvozo.lib.videocache3.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UrlUtilsTest {

    // The cache name of a video url is its last path segment, without host, folders or query.
    @Test
    fun theFileNameOfAFullVideoUrlIsItsLastPathSegment() {
        assertEquals("clip.mp4", UrlUtils.getFileNameFromUrl("https://cdn.example.com/videos/2024/clip.mp4?sig=a%2Bb"))
        assertEquals("clip.mp4", UrlUtils.getFileNameFromUrl("clip.mp4"))
    }
}
