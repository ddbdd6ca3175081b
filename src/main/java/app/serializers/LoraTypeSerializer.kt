/*
 * Serializes LoraType as its value string, with a STRING descriptor to match, and reads it back
 * through LoraType.fromValue.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.renvozo.picchi.business.main.lora.LoraType

class LoraTypeSerializer : KSerializer<LoraType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LoraType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LoraType) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): LoraType {
        // A round trip holds only if fromValue maps each value back to its entry; any other string
        // is passed to fromValue as is.
        val s = decoder.decodeString()
        return LoraType.fromValue(s)
    }
}
