package com.renvozo.library.mtaigc.aigc.list

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.renvozo.library.mtaigc.aigc.AigcResultMediaInfo

/**
 * AIGC 任务
 */
data class AigcTaskItemBean(
    /**
     * 任务状态:
     * 0、1、9 - 进行中
     * 10 - 成功
     */
    val status: Int,
    /**
     * 任务对应请求token类型
     */
    @SerializedName("biz") val tokenType: String,
    @SerializedName("task_id") val taskId: String,
    /**
     * 任务类型
     */
    @SerializedName("task_type") val taskType: String,
    val task: String,
    /**
     * 任务参数
     */
    val params: String,
    val result: MutableList<String>? = null,
    val source: MutableList<String>,
    @SerializedName("error_code") val errorCode: String? = null,
    /**
     * 任务失败提示错误信息
     */
    val message: String? = null,
    /**
     * 任务创建时间
     */
    @SerializedName("create_time") val createTime: Long = 0L,
    /**
     * 任务完成时间
     */
    @SerializedName("completion_time") val completionTime: Long = 0L,
    /**
     * 是否已读
     */
    val unread: Boolean,
    /**
     * 任务组
     */
    @Deprecated("see client_info.task_group")
    @SerializedName("task_group") val taskGroup: String?,
    /**
     * 任务数量
     */
    @SerializedName("task_num") val taskNum: Int,
    /**
     * 任务结果的媒体信息
     */
    @SerializedName("media_info")
    val mediaInfo: MutableList<AigcTaskMediaInfo>? = null,
    @SerializedName("result_params") val parameters: JsonElement? = null,
    /**
     * 任务对应的权益id
     */
    @SerializedName("right_id") val productId: String? = null,
    /**
     * 任务的客户端信息
     */
    @SerializedName("client_info") val clientInfo: AigcTaskClientInfo? = null,
    val tips: Map<String, String>? = null,
    @SerializedName("media_info_list") val resultMediaInfoList: List<AigcResultMediaInfo>? = null,
) {
    /**
     * 是否处于进行中状态
     */
    val isProcessing: Boolean
        get() = status == 0 || status == 1 || status == 9

    /**
     * 是否处于成功状态
     */
    val isSuccess: Boolean
        get() = status == 10
}
