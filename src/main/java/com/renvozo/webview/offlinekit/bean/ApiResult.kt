/*
 * Holds a JSON response envelope of code, data and message, where code 0 means success; equality
 * and hashing use only code and data.
 */
package com.renvozo.webview.offlinekit.bean

import com.google.gson.annotations.SerializedName

/**
 * 最外层 JSON 对象
 */
class ApiResult<T> (

    @SerializedName("code")
    private val code: Int,

    @JvmField
    val message: String = ""
) {

    @SerializedName("data")
    private val data: T? = null

    fun getData(): T? {
        return data
    }

    fun isSuccess() = code == 0

    // message 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApiResult<*>) {
            return false
        }
        if (code != other.code) {
            return false
        }
        return data == other.data
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier, and null data adds 0, so code 3 with no data hashes to 93.
        return code.hashCode() * 31 + (data?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ApiResult(code=$code, data=$data, message='$message')"
    }
}
