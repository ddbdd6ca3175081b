package app.support

import ac.h_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.PresetItemRes")
data class PresetItemRes(
    @SerialName("preset_id")
    val presetId: String,
    val title: String = "",
    val prompt: String = "",
    @SerialName("type")
    val mediaType: Int = 1,
    @SerialName("cover")
    val coverUrl: String = "",
    @SerialName("lang")
    val language: String = "",
    //预设使用数量
    @SerialName("used_num")
    val usedNum: Long = 0,
    @SerialName("category_id")
    val categoryId: Long = 0L,
    @SerialName("category_name")
    val categoryName: String = "",
    //预动调参数
    @SerialName("intent_list")
    val intentList: h_2?,
    //是否需要人脸检测
    @SerialName("need_face_detection")
    val needFaceDetection: Boolean = false,
    //是否开启后处理
    @SerialName("is_post_process")
    val isPostProcess: Boolean = false
)
