/*
 * Serializes LoraSatisfaction as an integer: serialize writes value, and deserialize hands the
 * decoded int to LoraSatisfaction.fromValue.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.renvozo.picchi.business.main.lora.LoraSatisfaction

class LoraSatisfactionSerializer : KSerializer<LoraSatisfaction> {
    /**
     * The INT descriptor keeps formats in step with the encodeInt and decodeInt calls.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LoraSatisfaction", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: LoraSatisfaction) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): LoraSatisfaction {
        val f = decoder.decodeInt()
        // What an unmatched int produces depends on fromValue, unlike
        // LoraRewardGrantResultSerializer, which falls back to UNKNOWN itself.
        return LoraSatisfaction.fromValue(f)
    }
}
