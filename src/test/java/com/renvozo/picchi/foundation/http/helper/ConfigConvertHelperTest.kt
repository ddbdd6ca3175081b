package com.renvozo.picchi.foundation.http.helper

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigConvertHelperTest {

    @Test
    fun iosFaceDetectorConfigReadsTheIosBlock() {
        val sent = Json.parseToJsonElement(
            """{"face_detector_config":{"android":{"face_min_width":200},"ios":{"face_min_width":300}}}""",
        )
        ConfigConvertHelper.updateConfigs(mapOf("faceDetector" to sent))
        assertEquals(200, ConfigConvertHelper.getFaceDetectorConfig(LoraDetectorPlatform.ANDROID).faceMinWidth)
        assertEquals(300, ConfigConvertHelper.getFaceDetectorConfig(LoraDetectorPlatform.IOS).faceMinWidth)
    }
}
