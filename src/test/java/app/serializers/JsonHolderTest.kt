package app.serializers

import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult
import com.renvozo.picchi.business.main.lora.LoraType
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonHolderTest {

    @Serializable
    private data class Reply(
        val id: Int = 0,
        val note: String? = null,
        @Serializable(with = LoraTypeSerializer::class) val type: LoraType,
        @Serializable(with = LoraRewardGrantResultSerializer::class) val grant: LoraRewardGrantResult,
    )

    @Test
    fun readsServerRepliesLenientlyAndEnumsByTheirWireValue() {
        val type = LoraType.entries.first()
        val grant = LoraRewardGrantResult.entries.first { it != LoraRewardGrantResult.UNKNOWN }
        val reply = JsonHolder.json.decodeFromString(
            Reply.serializer(),
            """{"id":7,"extra":{"x":1},"type":"${type.value}","grant":${grant.value}}"""
        )
        assertEquals(Reply(7, null, type, grant), reply)
        assertEquals(reply, JsonHolder.json.decodeFromString(Reply.serializer(), JsonHolder.json.encodeToString(Reply.serializer(), reply)))
    }

    @Test
    fun anUnknownGrantCodeDecodesAsUnknown() {
        val json = """{"type":"${LoraType.entries.first().value}","grant":-12345}"""
        assertEquals(LoraRewardGrantResult.UNKNOWN, JsonHolder.json.decodeFromString(Reply.serializer(), json).grant)
    }
}
