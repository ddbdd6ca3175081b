/*
 * Reply to task creation, carrying the new task id and creation time.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

data class AigcTaskResponse(

    @SerializedName("create_time")
    val createTime: Long,

    @SerializedName("task_id")
    val taskId: String
)
