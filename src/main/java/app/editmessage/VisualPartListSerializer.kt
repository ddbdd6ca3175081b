/*
 * Lets VisualPart lists decode from a JSON null without failing, by wrapping the element
 * serializer in a nullable list serializer and reusing its descriptor.
 */
package app.editmessage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Reads a null list as an empty one.
object VisualPartListSerializer : KSerializer<List<VisualPart>> {

    private val listSerializer =
        ListSerializer(VisualPartSerializer).nullable

    override val descriptor =
        listSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<VisualPart> {
        return listSerializer.deserialize(decoder) ?: emptyList()
    }

    override fun serialize(encoder: Encoder, value: List<VisualPart>) {
        // Writes the list as given, so an empty list stays an empty array and never becomes null.
        listSerializer.serialize(encoder, value)
    }
}
