/*
 * Acts as a retry callback: given an attempt count and an ErrorResult, it logs the failed download
 * and the error message at info level under tag, prefixed with label.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult as Result

class DownloadRetryLogger(
    private val tag: String,
    private val label: String
) : (Int, Result.ErrorResult<*>) -> Unit {

    override fun invoke(count: Int, error: Result.ErrorResult<*>) {
        PicchiLogger.info(tag, "[$label] 第 $count 次下载失败，0.5s 后重试: ${error.message}")
    }
}
