package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * presetId and intentList have no default, so a response lacking either key fails to decode. Every
 * other field falls back, with mediaType defaulting to 1 when "type" is absent.
 */
@Serializable
data class PresetItemRes(
    @SerialName("preset_id")
    val presetId: String,
    @SerialName("title")
    val title: String = "",
    @SerialName("prompt")
    val prompt: String = "",
    @SerialName("type")
    val mediaType: Int = 1,
    @SerialName("cover")
    val coverUrl: String = "",
    @SerialName("lang")
    val language: String = "",
    @SerialName("used_num")
    val usedNum: Long = 0L,
    @SerialName("category_id")
    val categoryId: Long = 0L,
    @SerialName("category_name")
    val categoryName: String = "",
    /**
     * Kept as raw JSON so any shape of the server's value is accepted; must be present but may be null.
     */
    @SerialName("intent_list")
    val intentList: JsonElement?,
    @SerialName("need_face_detection")
    val needFaceDetection: Boolean = false,
    @SerialName("is_post_process")
    val isPostProcess: Boolean = false,
)
