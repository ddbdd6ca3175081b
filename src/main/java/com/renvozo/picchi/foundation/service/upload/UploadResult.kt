/*
 * Models an upload outcome as either Success, with optional response and URL, or Failure, with
 * optional message and code; each may carry an EventReporter.
 */
package com.renvozo.picchi.foundation.service.upload

import app.upload.EventReporter
import org.json.JSONObject

/**
 * Upload result
 */
sealed class UploadResult {
    data class Success(
        val response: JSONObject?,
        val url: String?,
        val statics: EventReporter?
    ) : UploadResult()

    data class Failure(
        val errorMessage: String?,
        val errorCode: Int?,
        val statics: EventReporter?
    ) : UploadResult()
}
