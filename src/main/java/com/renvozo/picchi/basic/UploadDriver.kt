/*
 * Contract for a backend that uploads requests and reports back through a callback.
 */
package com.renvozo.picchi.basic

/**
 * 上传驱动接口。
 */
interface UploadDriver {

    fun upload(requests: List<UploadRequest>, callback: UploadCallback)
}
