package app.editmessage

import android.app.Application
import com.renvozo.picchi.foundation.config.JsonHolder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditMessageJsonTest {

    private fun asset(id: String) = PictureAsset(
        id = id, path = "/p/$id.jpg", relativePath = "$id.jpg", url = "https://h/$id.jpg",
        fileSize = 10, isNotSafe = true, width = 4, height = 3,
    )

    @Test
    fun editMessageInputAndOutputRoundTripThroughTheirSerializers() {
        val input = LoraEditMessageInput(asset("a1"), loraId = 7, loraThumbUrl = "t", useColor = true)
        val json = input.encode()
        assertEquals("7", json.jsonObject["file_id"]!!.jsonPrimitive.content)
        val back = JsonHolder.json.decodeFromJsonElement(LoraEditMessageInput2.serializer(), json)
        assertEquals(LoraEditMessageInput2("https://h/a1.jpg", true, 7, "t", true, "a1"), back)

        val output = AgentEditMessageOutput(asset("a2"), durationInfo = null).encode()
        val decoded = JsonHolder.json.decodeFromJsonElement(AgentEditMessageOutputSerializer.serializer(), output)
        assertEquals(AgentEditMessageOutputSerializer("https://h/a2.jpg", true, "a2", null), decoded)
    }

    @Test
    fun requirementGroupsDecodeWithDefaultsAndFlattenInOrder() {
        val reqs = JsonHolder.json.decodeFromString(
            SopTargetRequirementListSerializer,
            """[{"requirement_groups":[{"can_prune":true},{"requires":{"parts":[0]}}]},{}]""",
        )
        val groups = reqs.flattenParts()
        assertEquals(2, groups.size)
        assertTrue(groups[0].canPrune)
        assertEquals(listOf(VisualPart.ZERO), groups[1].requires.parts)
        assertTrue(JsonHolder.json.decodeFromString(SopTargetRequirementListSerializer, "null").isEmpty())
    }

    @Test
    fun precheckSortsEachImageIntoOneBucket() {
        val complete = VisualDetection(detectedParts = listOf(VisualPart.ZERO))
        val incomplete = VisualDetection()
        val result = aggregate(
            linkedMapOf(
                "ok" to ImageState.Success(complete),
                "bad" to ImageState.Success(incomplete),
                "wait" to ImageState.WaitingAsset("wait"),
                "gone" to ImageState.Cancelled("gone"),
            ),
            emptyList(),
        )
        assertEquals(setOf("ok"), result.accepted.keys)
        assertEquals(listOf("bad"), result.rejected.map { it.imageKey })
        assertEquals(listOf("wait"), result.waitingAsset)
        assertEquals("cancelled", result.failed.single().reason)
        assertEquals(setOf("ok", "wait"), result.collectKeys())
    }

    @Test
    fun aGroupNeedingAnUnknownPartFailsEveryImage() {
        val group = VisualRequirementGroup(VisualRequirement(listOf(VisualPart(99))))
        val result = aggregate(mapOf("ok" to ImageState.Success(VisualDetection(listOf(VisualPart.ZERO)))), listOf(group))
        assertTrue(result.accepted.isEmpty())
        assertEquals(VisualPart(99), result.failed.single().part)
    }
}
