package com.renvozo.library.mtaigc

/**
 * 错误响应实体类
 */
data class MtAigcError(
    val errorCode: Int,
    val extCode: Int = 0,
    val tips: Map<String, String>? = null,
    val httpCode: Int = 0,
    val errorMsg: String?,
    val cause: Throwable? = null,
    val serverMsg: String? = null,
)
