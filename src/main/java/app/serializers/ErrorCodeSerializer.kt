/*
 * Serializes ErrorCode as a bare integer: serialize writes its value, and deserialize maps the
 * decoded int back through ErrorCode.fromServerCode.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.renvozo.picchi.business.ErrorCode

class ErrorCodeSerializer : KSerializer<ErrorCode> {
    /**
     * The INT kind must match the encodeInt and decodeInt calls below, so formats treat the field
     * as a number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ErrorCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: ErrorCode) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): ErrorCode {
        val f = decoder.decodeInt()
        return ErrorCode.fromServerCode(f)
    }
}
