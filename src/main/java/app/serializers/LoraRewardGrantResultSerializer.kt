/*
 * Serializes LoraRewardGrantResult as the integer in its value, and decodes by searching entries
 * for that integer.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult

class LoraRewardGrantResultSerializer : KSerializer<LoraRewardGrantResult> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LoraRewardGrantResult", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: LoraRewardGrantResult) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): LoraRewardGrantResult {
        val code = decoder.decodeInt()
        // Linear search over entries: an int that matches no entry yields UNKNOWN instead of an
        // exception, and if two entries share a value, the first declared wins.
        return LoraRewardGrantResult.entries.firstOrNull { it.value == code }
            ?: LoraRewardGrantResult.UNKNOWN
    }
}
