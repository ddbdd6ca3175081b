/*
 * Maps a VisualPart to and from a single JSON integer, declared as a primitive INT named
 * VisualPart, so no object wrapper appears.
 */
package app.editmessage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VisualPartSerializer : KSerializer<VisualPart> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("VisualPart", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): VisualPart {
        // Any integer is accepted; no range check is made.
        return VisualPart(decoder.decodeInt())
    }

    override fun serialize(encoder: Encoder, value: VisualPart) {
        encoder.encodeInt(value.value)
    }
}
