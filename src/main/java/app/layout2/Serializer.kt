package app.layout2

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Read side of a serializer: rebuilds a value of T from a Decoder2, using the layout given by
 * descriptor.
 */
interface Serializer<T> {
    /**
     * Returns the descriptor for this serializer.
     * @return the descriptor for this serializer
     */
    val descriptor: SerialDescriptor
    /**
     * Deserializes the given [decoder] into a value of type [T].
     * @param decoder the decoder to deserialize from
     * @return the deserialized value
     */
    fun deserialize(decoder: Decoder): T
}
