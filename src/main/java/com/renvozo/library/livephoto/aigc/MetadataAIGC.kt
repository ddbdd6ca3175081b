/*
 * Models AIGC labelling metadata that Gson reads from keys such as "Label", and that toJsonString,
 * and so toString, writes back. Any non-empty label counts as valid. getSortBy ranks labels "1" to
 * "3" and puts everything else last.
 */
package com.renvozo.library.livephoto.aigc

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
1、文件需要打上标注（即满足当前 AIGC 字段的规范化要求），支持的文件格式包括AI生成的图片和视频。

2、当前版本中的 AIGC 字段主要分为两大类，每个大类下划分若干子类。

3、标注需要分情况添加标签、内容生成ID、内容传播ID等字段：

3.1  标注AI生成的内容（优先添加label、contentProducer、produceID和reservedCode1）
3.2  标注转载内容：（使用contentPropagator、propagateID和reservedCode2替换上述字段中的对应字段）
3.3  标注合成内容（例如具备部分AI能力的影视剪辑软件、PS等）：
   （同时记录contentProducer、produceID和contentPropagator、propagateID两组字段信息）

 */
@Keep
data class MetadataAIGC(

    /**
     * 内容的显示标签，用于指示内容的生成来源和类别。
     * 大模型生成默认为1
     * @see MetadataAIGC.VALUE_LABEL
     */
    @SerializedName(KEY_LABEL)
    val label: String? = null,

    /**
     * 内容生成服务提供者的数字ID
     */
    @SerializedName(KEY_CONTENT_PRODUCER)
    val contentProducer: String = "",

    /**
     * 用于标识内容的唯一ID
     */
    @SerializedName(KEY_PRODUCE_ID)
    val produceID: String = "",

    /**
     * 保留字段，可用于扩展
     */
    @SerializedName(KEY_RESERVED_CODE1)
    val reservedCode1: String = "",

    /**
     * 内容传播服务提供者的数字ID
     */
    @SerializedName(KEY_CONTENT_PROPAGATOR)
    var contentPropagator: String = "",

    /**
     * 用于标识内容传播的ID
     */
    @SerializedName(KEY_PROPAGATE_ID)
    var propagateID: String = "",

    /**
     * 保留字段，可用于扩展
     */
    @SerializedName(KEY_RESERVED_CODE2)
    var reservedCode2: String = ""
) {
    companion object {

        /**
         * metadata数据的最外层key
         */
        const val KEY_AIGC = "AIGC"

        const val KEY_LABEL = "Label"
        const val KEY_CONTENT_PRODUCER = "ContentProducer"
        const val KEY_PRODUCE_ID = "ProduceID"
        const val KEY_RESERVED_CODE1 = "ReservedCode1"
        const val KEY_CONTENT_PROPAGATOR = "ContentPropagator"
        const val KEY_PROPAGATE_ID = "PropagateID"
        const val KEY_RESERVED_CODE2 = "ReservedCode2"

        /**
         * 添加标识的取值label参数
         * 1：由大模型服务生成的内容；
         * 2：由内容传播平台在传播内容时添加的标识，传播平台需在添加标识之前进行违法、违规内容检测或检查，防止生成或传播有害内容；
         * 3：包含显式AI标识的合成内容，同时也包含隐式AI标识（用户不可见）,合成应用程序、内容属于范围限定的临时场景，可自主决定所添加的标识，但不应传播有害内容。
         *
         */
        const val VALUE_LABEL = "1"
    }

    /**
     * Only the label decides validity: null or "" is invalid, while any other text, even "9", is
     * valid.
     */
    fun isAIGCValid(): Boolean {
        return !label.isNullOrEmpty()
    }

    fun toJsonString(): String {
        return JSONObject().apply {
            // JSONObject.put with a null value removes the key, so a null label is left out of the
            // output rather than written as null.
            put(KEY_LABEL, label)
            put(KEY_CONTENT_PRODUCER, contentProducer)
            put(KEY_PRODUCE_ID, produceID)
            put(KEY_RESERVED_CODE1, reservedCode1)
            put(KEY_CONTENT_PROPAGATOR, contentPropagator)
            put(KEY_PROPAGATE_ID, propagateID)
            put(KEY_RESERVED_CODE2, reservedCode2)
        }.toString()
    }

    /**
     * Returns the JSON form, so logging an instance prints JSON instead of the data-class default.
     */
    override fun toString(): String {
        return toJsonString()
    }

    /**
     * Gives a rank for ordering: "2" returns 2, while null, "" or "4" all return 4, after the
     * three known labels.
     */
    fun getSortBy(): Int {
        return when (label) {
            //大模型
            "1" -> 1
            //内容传播平台
            "2" -> 2
            //部分AI
            "3" -> 3
            //默认值
            else -> 4
        }
    }
}
