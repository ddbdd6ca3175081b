/*
 * Status of an AIGC task, deserialised by Gson with snake_case keys mapped through SerializedName.
 * serverResponse is marked Transient, so Gson neither reads nor writes it. The companion holds the
 * status codes and builds starting responses.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName

data class AigcStatusResponse(
    val status: Int,
    val result: AigcStatusResult? = null,
    val progress: Float,
    @SerializedName("predict_elapsed") val forecastTime: Int,
    @SerializedName("init_images") val initImages: List<AigcStatusImage>? = null,
    @Transient var serverResponse: String? = null,
    @SerializedName("sub_result") val subResults: List<AigcStatusResult>? = null,
) {

    companion object {

        const val STATUS_TASK_NOT_FOUND = -1
        const val STATUS_CREATED = 0
        const val STATUS_PROCESSING = 1
        const val STATUS_FAILED = 2
        const val STATUS_TIME_OUT = 9
        const val STATUS_SUCCESS = 10

        /**
         * Builds a starting response before any server reply: status processing, progress 0, and a
         * result carrying only the task id.
         */
        @JvmStatic
        fun create(taskId: String): AigcStatusResponse = AigcStatusResponse(
            status = STATUS_PROCESSING,
            result = AigcStatusResult(
                id = taskId,
                urls = null,
                base64 = null,
                parameters = null,
                mediaInfoList = null,
                data = null,
                resultMediaInfoList = null
            ),
            progress = 0.0f,
            forecastTime = 0
        )

        @JvmStatic
        fun createFromTaskId(taskId: String): AigcStatusResponse = create(taskId)
    }

    /**
     * Created and time-out codes count as still in progress here, like processing.
     */
    fun isProcessing(): Boolean =
        status == STATUS_PROCESSING || status == STATUS_CREATED || status == STATUS_TIME_OUT
}
