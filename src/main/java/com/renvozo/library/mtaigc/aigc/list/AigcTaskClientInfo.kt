/*
 * Carries a task's client-side info; each opt helper re-parses the local-info JSON string on every
 * call and falls back when it is null, malformed or missing the key.
 */
package com.renvozo.library.mtaigc.aigc.list

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * 一个AIGC任务的客户端信息
 */
data class AigcTaskClientInfo(
    /**
     * 任务的各种本地信息
     * 存储为json字符串
     */
    @SerializedName("local_info")
    val localInfoJson: String? = null,
    /**
     * 同一组任务的标识
     */
    @SerializedName("task_group")
    val taskGroup: String? = null,
) {
    /**
     * 任务是否可缓存
     */
    fun optIsCacheable(): Boolean = runCatching { JSONObject(localInfoJson!!).getBoolean("is_cacheable") }.getOrNull() ?: false

    /**
     * A missing key yields an empty string via optString; null comes only from null or invalid
     * JSON.
     */
    fun optLocalTaskId(): String? = runCatching { JSONObject(localInfoJson!!).optString("local_task_id") }.getOrNull()

    /**
     * 任务提交时间
     */
    fun optSubmitTime(): Long? = runCatching { JSONObject(localInfoJson!!).getLong("submit_time") }.getOrNull()

}
