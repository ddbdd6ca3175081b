/*
 * Validates a JSON tree for HomeMakeupConfig and then hands it to the generated serializer. The
 * input is read once into a JsonElement and walked artist by artist and look by look with the
 * helpers in MakeupFieldChecks. The same element is then decoded, so the checks and the decoding
 * see identical data. Non-JSON decoders skip all checks, and encoding is passed through unchanged.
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

/**
 * 包装 [HomeMakeupConfig] 的默认序列化器：从 JSON 解码前，检查 makeup、artists、looks、covers
 * 等必填字段（以及 sop_material、commerce_context 存在时其中的必填字段），
 * 只要有一个显式为 null，立即抛出 SerializationException。
 */
internal object HomeMakeupConfigSerializer : KSerializer<HomeMakeupConfig> {

    private val looksSerializer: KSerializer<HomeMakeupConfig> = HomeMakeupConfig.serializer()

    /**
     * The descriptor is the generated one marked nullable, but deserialize still throws on a
     * top-level JSON null.
     */
    override val descriptor: SerialDescriptor = looksSerializer.descriptor.nullable

    override fun deserialize(decoder: Decoder): HomeMakeupConfig {
        // Formats other than JSON get no null checks at all.
        val jsonDecoder = decoder as? JsonDecoder
            ?: return looksSerializer.deserialize(decoder)

        // This consumes the input, so everything after it must work from element, not from the
        // decoder.
        val element = jsonDecoder.decodeJsonElement()
        if (element is JsonNull) {
            throw SerializationException("Required Makeup field 'makeup' must not be null")
        }
        // jsonObject throws IllegalArgumentException when the top level is an array or a
        // primitive.
        val makeup = element.jsonObject
        requireField(makeup, "artists", "makeup.artists")
        // A missing or non-array artists value gives an empty array, so the loop simply does
        // nothing; entries that are not objects are skipped here and left to the generated
        // serializer.
        arrayOrEmpty(makeup, "artists").forEachIndexed { artistIndex, artistElement ->
            val artist = artistElement as? JsonObject
            if (artist != null) {
                val artistPath = "makeup.artists[$artistIndex]"
                requireFields(
                    obj = artist,
                    path = artistPath,
                    "artist_id",
                    "name",
                    "avatar_url",
                    "style_label",
                    "description",
                )
                requireField(artist, "looks", "$artistPath.looks")
                arrayOrEmpty(artist, "looks").forEachIndexed { lookIndex, lookElement ->
                    val look = lookElement as? JsonObject
                    if (look != null) {
                        val lookPath = "$artistPath.looks[$lookIndex]"
                        requireFields(
                            obj = look,
                            path = lookPath,
                            "look_id",
                            "name",
                            "description",
                            "badge",
                        )
                        requireField(look, "covers", "$lookPath.covers")
                        optionalObject(look, "sop_material")?.let {
                            requireFaceDetection(it, "$lookPath.sop_material")
                        }
                        optionalObject(look, "commerce_context")?.let {
                            requireStrategyPayload(it, "$lookPath.commerce_context")
                        }
                    }
                }
            }
        }
        // Decoding with the decoder's own Json instance keeps its configuration. For example,
        // {"artists":[{"looks":[{"covers":null}]}]} never gets here; it fails earlier with path
        // makeup.artists[0].looks[0].covers.
        return jsonDecoder.json.decodeFromJsonElement(looksSerializer, element)
    }

    override fun serialize(encoder: Encoder, value: HomeMakeupConfig) {
        looksSerializer.serialize(encoder, value)
    }
}
