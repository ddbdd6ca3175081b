/*
 * Delegates both directions to a nullable list serializer of SopTargetRequirement, so reading and
 * writing share one JSON array shape.
 */
package app.editmessage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Reads a null list as an empty one.
object SopTargetRequirementListSerializer : KSerializer<List<SopTargetRequirement>> {
    private val listSerializer = ListSerializer(SopTargetRequirement.serializer()).nullable

    /**
     * Exposes the nullable descriptor so a JSON null is accepted where this list sits.
     */
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<SopTargetRequirement> {
        return listSerializer.deserialize(decoder) ?: emptyList()
    }

    /**
     * A non-null value always encodes as a plain array.
     */
    override fun serialize(encoder: Encoder, value: List<SopTargetRequirement>) {
        listSerializer.serialize(encoder, value)
    }
}
