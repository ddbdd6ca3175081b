/*
 * LoraItem holds one record whose request and response fields are raw JSON strings, and its
 * helpers decode those strings on every call instead of caching the result. The request is parsed
 * through RequestData, then ExtraData, then InputData to get face values, image source and path
 * pairs, a thumbnail source and the retry display items. getFileIdValue falls back to the
 * response's parameter.file_id when no positive fileId is stored. Each image path is built from an
 * image id and this item's taskId through Picchi.konnectIo.resolveImagePath. Parse failures are
 * caught, and an empty, null or fallback value is returned in their place.
 */
package com.renvozo.picchi.business.main.lora

import app.serializers.JsonHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.resolveImagePath
import com.renvozo.picchi.business.main.MainCase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Properties without a default, isDefault among them, must come from the serialized data, while
 * the ones with defaults may be left out.
 */
@Serializable
data class LoraItem(
    val id: Long,
    val uid: String,
    @SerialName("task_id") val taskId: String,
    @SerialName("msg_id") val msgId: String,
    @SerialName("use_whole_color") var useWholeColor: Boolean,
    val request: String,
    val response: String,
    @SerialName("file_id") var fileId: Long,
    var status: String,
    var title: String,
    val extra: String,
    @SerialName("created_at") val createdAt: Long,
    @SerialName("updated_at") val updatedAt: Long,
    @SerialName("deleted_at") val deletedAt: Long,
    // 满意度
    var satisfaction: LoraSatisfaction = LoraSatisfaction.NOT_RATED,
    // 申诉状态
    @SerialName("appeal_status") var appealStatus: LoraAppealStatus = LoraAppealStatus.NONE,
    @SerialName("lora_type") val loraType: LoraType = LoraType.FREE,
    @SerialName("is_default") var isDefault: Boolean,
    @SerialName("error_code") val errorCode: Int = 0,
    @SerialName("error_message") val errorMessage: String = "",
    @SerialName("can_restore") val canRestore: Boolean = false,
    @SerialName("fail_count") val failCount: Int = 0,
    @SerialName("error_media_idx") val errorMediaIdx: List<Int> = emptyList(),
    @SerialName("invalid_info") val invalidInfo: List<LoraInputIssue>? = null
) {
    /**
     * The statuses "Init" and "Success" give no pairs, and any other status lists only the images
     * that are still missing locally.
     */
    fun getDisplayImageUrlPairs(): List<Pair<String, String>> {
        return if (status == "Init" || status == "Success") {
            emptyList()
        } else {
            getImageUrlPairs()
        }
    }

    /**
     * A null or empty faces list and a decoding exception both send a report through
     * mainCase.reportToDriver and return an empty list, so callers cannot tell them apart by the
     * result.
     */
    fun getFaceData(): List<Double> {
        try {
            val faces = JsonHolder.json.decodeFromString(RequestData.serializer(), request).extra.faces
            // 记录 faces 字段为空的报错
            if (faces.isNullOrEmpty()) {
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "LoraItem",
                        "desc" to "[getFaceData] lora item requestInfo not contain face data, requestInfo=$request"
                    )
                )
                return emptyList()
            }
            return faces
        } catch (e: Exception) {
            // 捕获异常并记录
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "LoraItem",
                    "desc" to "[getFaceData] get lora item face data exception: ${e.message}"
                )
            )
            return emptyList()
        }
    }

    @JvmName("getFileIdValue")
    fun getFileIdValue(): Long {
        // A positive stored fileId is returned without reading response, so only zero or a
        // negative value leads to parsing.
        if (fileId > 0) return fileId
        return try {
            // For example, a response of {"parameter":{"file_id":42}} or
            // {"parameter":{"file_id":"42"}} yields 42, because longOrNull parses the primitive's
            // text content.
            val resObj = Json.parseToJsonElement(response).jsonObject
            val paramObjElement = resObj.get("parameter")
            var parsedValue: Long? = null

            // 2. 解析paramObjElement是否为JSON对象（空安全）
            paramObjElement?.let { paramElement ->
                val paramObj = paramElement.jsonObject // 转为对象

                // 3. 从parameter对象中获取"file_id"值（空安全）
                val fileIdElement = paramObj.get("file_id")

                // 4. 处理file_id的类型（字符串→Long）（空安全）
                fileIdElement?.let { idElement ->
                    parsedValue = idElement.jsonPrimitive.longOrNull
                }
            }
            // A missing parameter, a missing file_id or non-numeric text leaves parsedValue null,
            // which returns the stored fileId. A parameter that is not an object throws and
            // reaches the catch.
            parsedValue ?: fileId

        } catch (e: Exception) {
            println("parse error: $e")
            fileId
        }
    }

    fun getFirstTargetSrc(): String {
        return try {
            // An empty inputs list and a decoding failure both produce an empty string.
            JsonHolder.json.decodeFromString(RequestData.serializer(), request).extra.inputs.firstOrNull()?.targetSrc ?: ""
        } catch (e: Exception) { "" }
    }

    /**
     * Each input adds up to two pairs of remote source and local path, one for the original image
     * and one for the target, and a pair is dropped when exists2 finds the file. For example, two
     * inputs where only one target file is absent produce a single pair.
     */
    fun getImageUrlPairs(): List<Pair<String, String>> {
        val taskId = this.taskId
        return try {
            val inputs = JsonHolder.json.decodeFromString(RequestData.serializer(), request).extra.inputs
            // 仅收集本地尚不存在的图片
            inputs.flatMap { input ->
                listOfNotNull(
                    Picchi.konnectIo.resolveImagePath(input.originalImageId, taskId).takeIf { !Picchi.konnectIo.exists2(it) }?.let { input.originalSrc to it },
                    Picchi.konnectIo.resolveImagePath(input.targetImageId, taskId).takeIf { !Picchi.konnectIo.exists2(it) }?.let { input.targetSrc to it },

                    )
            }
        } catch (e: Exception) { emptyList() }
    }

    fun getThumbnailUrl(): String {
        // The resize suffix starts with "&" and is appended as is, so an empty first target source
        // gives the suffix alone.
        return getFirstTargetSrc() + "&imageView2/0/w/200/h/200"
    }

    /**
     * An input whose index is in errorMediaIdx marks both of its images with the rotation reminder
     * key. This method returns null on a parse failure, while buildDisplayItems returns an empty
     * parameter in that case.
     */
    fun getImageItems(): ArrayList<LoraCreateInputData>? {
        val taskId = this.taskId
        return try {
            val inputs = JsonHolder.json.decodeFromString(RequestData.serializer(), request).extra.inputs
            ArrayList(inputs.mapIndexed { index, input ->
                val isError = errorMediaIdx.contains(index)
                val reason = if (isError) "label_style_dna_upload_image_reminder_rotation" else null
                LoraCreateInputData(
                    LoraCreateImage(Picchi.konnectIo.resolveImagePath(input.originalImageId, taskId), input.originalImageId, reason),
                    LoraCreateImage(Picchi.konnectIo.resolveImagePath(input.targetImageId, taskId), input.targetImageId,   reason),
                    isError
                )
            })
        } catch (e: Exception) { null }
    }

    /**
     * On a parse failure this returns a LoraRetryParam with this taskId and an empty inputs list.
     */
    fun buildDisplayItems(inputCheck:LoraInputCheck?): LoraRetryParam {
        val t = taskId
        return try {
            val inputs = JsonHolder.json.decodeFromString(RequestData.serializer(), request).extra.inputs
            LoraRetryParam(
                taskId = t,
                inputs = inputs.mapIndexed { i, input ->
                    val isError = inputCheck == null && errorMediaIdx.contains(i)
                    val reason: String? = if (isError) {
                        // Only error code 21105 gives a flagged pair the reason key, and any other
                        // code leaves the reason null even though isError stays true.
                        if (this.errorCode == 21105) {
                            "label_style_dna_does_not_meet"
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    LoraCreateInputData(
                        LoraCreateImage(Picchi.konnectIo.resolveImagePath(input.originalImageId, t), input.originalSrc, input.originalImageId, reason, inputCheck?.findMessageForGroup(i)),
                        LoraCreateImage(Picchi.konnectIo.resolveImagePath(input.targetImageId, t), input.targetSrc,   input.targetImageId,   reason, inputCheck?.findMessageForGroup(i)),
                        isError
                    )
                }
            )
        } catch (e: Exception) { LoraRetryParam(t, emptyList()) }
    }

    /**
     * The last query result's invalid info takes priority over the stored invalidInfo. The result
     * is null when neither is present.
     */
    fun resolveInvalidInfo(queryRes: LoraQueryRes?): LoraInputCheck? {
        return queryRes?.invalidInfo?.let { LoraInputCheck(it) } ?:
        invalidInfo?.let { LoraInputCheck(it) }
    }

    @Serializable
    data class ExtraData(
        val inputs: List<InputData>,
        val faces: List<Double>?
    )

    /**
     * The src fields feed the downloads in getImageUrlPairs, and the image ids become local paths
     * scoped by taskId.
     */
    @Serializable
    data class InputData(
        @SerialName("original_src") val originalSrc: String,
        @SerialName("original_image_id") val originalImageId: String,
        @SerialName("target_src") val targetSrc: String,
        @SerialName("target_image_id") val targetImageId: String
    )

    /**
     * Only the extra object of the request JSON is read by these helpers.
     */
    @Serializable
    data class RequestData(
        val extra: ExtraData
    )
}
