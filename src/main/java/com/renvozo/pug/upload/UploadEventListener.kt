package com.renvozo.pug.upload

/**
 * Told when Pug starts an upload of its log files: a new one, or the retry of one that did not
 * finish last time.
 */
interface UploadEventListener {
    fun startNewUpload()

    fun startRestoreUpload()
}
