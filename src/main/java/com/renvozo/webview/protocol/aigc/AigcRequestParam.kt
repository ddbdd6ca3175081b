/*
 * Gson model for the AIGC task parameters a page sends. Fields absent from the JSON keep their
 * Kotlin defaults, and the two helpers read the useCached list.
 */
package com.renvozo.webview.protocol.aigc

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

class AigcRequestParam : UnProguard {

    @SerializedName("context")
    var context: String? = null

    @SerializedName("resources")
    var resources: ArrayList<Any>? = null

    @SerializedName("appKey")
    var appKey: String = ""

    @SerializedName("tokenType")
    var tokenType: String = ""

    @SerializedName("taskType")
    var taskType: String = ""

    @SerializedName("task")
    var task: String = ""

    @SerializedName("aigcParams")
    var aigcParams: String = ""

    @SerializedName("rightId")
    var rightId: String = ""

    /**
     * 控制是否使用客户端缓存
     * effect: 特效缓存
     * upload：上传缓存
     */
    @SerializedName("useCached")
    var useCached: Array<String>? = arrayOf("upload")

    /**
     * useCached defaults to upload only, so a request without it gives isUploadCache true and
     * isEffectCache false. A null list makes both false.
     */
    fun isEffectCache(): Boolean {
        return useCached?.contains("effect") == true
    }

    fun isUploadCache(): Boolean {
        return useCached?.contains("upload") == true
    }
}
