package com.renvozo.picchi.basic

/**
 * 通用结果回调接口。
 */
interface ResultCallback {
    /**
     * Values are sent as text; LinkedHashMap keeps entries in insertion order.
     */
    fun onResult(data: LinkedHashMap<String, String>)
}
