/*
 * Serializes LoraAppealStatus as its value string and reads it back through
 * LoraAppealStatus.fromValue, so only value crosses the wire.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.renvozo.picchi.business.main.lora.LoraAppealStatus

class LoraAppealStatusSerializer : KSerializer<LoraAppealStatus> {
    /**
     * A string descriptor: encoded and decoded as a string, unlike ErrorCode.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LoraAppealStatus", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LoraAppealStatus) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): LoraAppealStatus {
        val s = decoder.decodeString()
        // A round trip yields the same status only if fromValue maps each value string back to its
        // own entry; any other string is left to fromValue.
        return LoraAppealStatus.fromValue(s)
    }
}
