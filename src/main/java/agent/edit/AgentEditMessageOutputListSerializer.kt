/*
 * Reads and writes a list of Message values through a nullable list serializer, so a null list in
 * the input decodes to an empty list.
 */
package agent.edit

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AgentEditMessageOutputListSerializer : KSerializer<List<Message>> {

    /**
     * The nullable wrapper lets the decoder accept null where a list is expected.
     */
    private val listSerializer = ListSerializer(Message.serializer()).nullable

    override val descriptor: SerialDescriptor get() = listSerializer.descriptor

    // A missing or null list is read as an empty one.
    override fun deserialize(decoder: Decoder): List<Message> = listSerializer.deserialize(decoder) ?: emptyList()
    /**
     * Encoding never writes null, because the value type is a non-null list.
     */
    override fun serialize(encoder: Encoder, value: List<Message>) = listSerializer.serialize(encoder, value)
}
