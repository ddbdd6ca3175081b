package app.layout2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Write side of a serializer: turns a T into encoder output laid out per descriptor.
 */
interface Codec<T> {
    val descriptor: SerialDescriptor

    /**
     * Serializes [value] into [encoder].
     * @param encoder the encoder to serialize to
     * @param value the value to serialize
     */
    fun serialize(encoder: Encoder, value: T)
}
