package com.renvozo.picchi.basic

import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AigcMetadataFactoryTest {

    @Test
    fun labelMarksTheImageAsGeneratedAndPropagatesItsProduceId() {
        val aigc = Json.parseToJsonElement(AigcMetadataFactory.buildAigcMetadata()).jsonObject.getValue("AIGC").jsonObject
        val produceId = aigc.getValue("ProduceID").jsonPrimitive.content
        assertEquals(1, aigc.getValue("Label").jsonPrimitive.int)
        assertTrue(produceId, Regex("t_mt[0-9a-f]{32}").matches(produceId))
        assertEquals(produceId, aigc.getValue("PropagateID").jsonPrimitive.content)
        assertNotEquals(aigc.getValue("ReservedCode1"), aigc.getValue("ReservedCode2"))
    }

    @Test
    fun missingImageIsSkippedWithoutCreatingIt() = runBlocking {
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "absent.jpg").path
        AigcMetadataFactory.writeImageMetadata(path)
        assertFalse(File(path).exists())
    }
}
