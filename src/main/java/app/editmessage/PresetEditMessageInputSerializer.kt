/*
 * Holds a preset-edit payload: an image url, an optional unsafe flag, preset id, face list and
 * asset id. Three keys are renamed to snake_case and the class has an explicit serial name.
 * Because every field has a default, JSON without a key still decodes; url then falls back to its
 * default. equals, hashCode and toString cover the same five fields in the same order.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.FaceParam
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.PresetEditMessageInputSerializer")
internal data class PresetEditMessageInputSerializer(
    val url: String = "",
    @SerialName("is_not_safe") val isNotSafe: Boolean? = null,
    @SerialName("preset_id") val presetId: String? = null,
    val faces: List<FaceParam>? = null,
    @SerialName("asset_id") val assetId: String? = null,
) {

    /**
     * Two instances are equal only when all five fields match; faces uses List equality, so the
     * order of the faces counts.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PresetEditMessageInputSerializer) return false

        if (url != other.url) return false
        if (isNotSafe != other.isNotSafe) return false
        if (presetId != other.presetId) return false
        if (faces != other.faces) return false
        if (assetId != other.assetId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // adding 0; e.g. url hash h and all else null gives h·31⁴.
        var result = url.hashCode()
        result = 31 * result + (isNotSafe?.hashCode() ?: 0)
        result = 31 * result + (presetId?.hashCode() ?: 0)
        // faces is nullable but uses Kotlin's Any?.hashCode(), which gives 0 for null, the same as
        // the explicit null checks above.
        result = 31 * result + (faces.hashCode())
        result = 31 * result + (assetId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            // The label is the short serial name.
            append("PresetEditMessageInputSerializer(")
            append("url=")
            append(url)
            append(", ")
            append("isNotSafe=")
            // StringBuilder.append writes null fields as the text "null".
            append(isNotSafe)
            append(", ")
            append("presetId=")
            append(presetId)
            append(", ")
            append("faces=")
            append(faces)
            append(", ")
            append("assetId=")
            append(assetId)
            append(")")
        }
    }

}
