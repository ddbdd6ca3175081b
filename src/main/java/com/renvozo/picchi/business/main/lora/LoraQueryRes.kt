package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**Lora 任务查询结果*/
@Serializable
data class LoraQueryRes(
    /**任务状态*/
    @SerialName("status") val status: String? = null,
    /**taskId*/
    @SerialName("task_id") val taskId: String? = null,
    /**消息id*/
    @SerialName("msg_id") val msgId: String? = null,
    /**file_id*/
    @SerialName("file_id") val fileId: Long? = null,
    /**use_whole_color*/
    @SerialName("use_whole_color") val useWholeColor: Boolean? = null,
    /**估算任务完成时间*/
    @SerialName("estimated") val estimated: Long? = 0,
    /**当前进度*/
    @SerialName("progress") val progress: Int? = 0,
    /**是否可以取消*/
    @SerialName("can_cancel") val canCancel: Boolean? = false,
    /**错误码*/
    @SerialName("error_code") val errorCode: Long? = 0,
    /**错误信息*/
    @SerialName("error_msg") val errorMessage: String? = null,
    @SerialName("invalid_info") val invalidInfo: List<LoraInputIssue>? = null
)
