/*
 * Decodes AgentMakeupConfig from JSON by first walking the raw tree to reject a null root and
 * check required keys on each artist and look, with paths such as makeup.artists[1].looks[0] in
 * the messages. Encoding and non-JSON decoding go straight to the generated serializer.
 */
package app.makeup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal object MakeupSerializer : KSerializer<AgentMakeupConfig> {
    private val serializer = AgentMakeupConfig.serializer()

    /**
     * The descriptor is declared nullable, yet deserialize throws on a JSON null instead of
     * returning one.
     */
    override val descriptor: SerialDescriptor = serializer.descriptor.nullable

    override fun deserialize(decoder: Decoder): AgentMakeupConfig {
        // Formats other than JSON skip every check below and use the generated serializer
        // directly.
        val jsonDecoder = decoder as? JsonDecoder ?: return serializer.deserialize(decoder)
        val element = jsonDecoder.decodeJsonElement()
        if (element is JsonNull) {
            throw SerializationException("Required Makeup field 'makeup' must not be null")
        }

        // Check the required fields of the raw JSON before decoding it.
        val root = element.jsonObject
        requireField(root, "artists", "makeup.artists")
        arrayOrEmpty(root, "artists").forEachIndexed { artistIndex, artistElement ->
            val artist = artistElement as? JsonObject ?: return@forEachIndexed
            val artistPath = "makeup.artists[$artistIndex]"
            requireFields(artist, artistPath, "artist_id", "avatar_url", "style_label")
            requireField(artist, "looks", "$artistPath.looks")
            arrayOrEmpty(artist, "looks").forEachIndexed { lookIndex, lookElement ->
                val look = lookElement as? JsonObject ?: return@forEachIndexed
                val lookPath = "$artistPath.looks[$lookIndex]"
                requireFields(look, lookPath, "look_id", "name", "cover", "badge")
                optionalObject(look, "sop_material")?.let { requireFaceDetection(it, "$lookPath.sop_material") }
                optionalObject(look, "commerce_context")?.let { requireStrategyPayload(it, "$lookPath.commerce_context") }
            }
        }

        // The element has already been read from the input, so it is decoded again with the
        // decoder's own Json settings instead of calling serializer.deserialize on the decoder.
        return jsonDecoder.json.decodeFromJsonElement(serializer, element)
    }

    override fun serialize(encoder: Encoder, value: AgentMakeupConfig) {
        serializer.serialize(encoder, value)
    }

}
