package com.renvozo.pug.upload

import java.io.File

/**
 * Result of packing the log files for an upload.
 */
interface PrepareUploadListener {
    fun failToReady(errMsg: String)

    fun readyToUpload(zipFile: File?)
}
