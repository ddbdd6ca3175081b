/*
 * Runs the log retrieval flows on the IO dispatcher, and each entry point returns a
 * PROJECT_NOT_READY error before any LogRetrievalApi call when Picchi is not configured. Upload
 * data comes from Picchi.logRetrievalUploadHolder, which is awaited until initialized, and null or
 * blank data is rejected. executeStartupRetrieval chains the steps: it fetches the config for a
 * trimmed gid, goes on only when that config asks for retrieval and has a non-empty id, then
 * awaits the upload data and sends it under that id through createRecord.
 */
package com.renvozo.picchi.business.logretrieval

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.new_.function.LogRetrievalApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LogRetrievalCase {
    suspend fun submitFeedbackLog(): OperationResult<FeedbackLogSubmissionResult> = withContext(Dispatchers.IO) {
        if (!Picchi.isConfigured) {
            PicchiLogger.instance.warn(TAG, "submitFeedbackLog called before Picchi.configure().confirm() completed")
            return@withContext OperationResult.ErrorResult(
                code = ErrorCode.PROJECT_NOT_READY,
                message = "Picchi is not configured",
            )
        }

        // The unlabeled return@withContext below exits this inner block. This block is the outer
        // block's last expression, so both the empty-data error and the API result become the
        // method's result.
        withContext(Dispatchers.IO) {
            // Suspends until the holder is initialized. Whitespace-only data is treated the same
            // as null.
            val uploadData = Picchi.logRetrievalUploadHolder.awaitInitialization()
                ?.takeIf { it.isNotBlank() }
                ?: return@withContext OperationResult.ErrorResult(
                    code = ErrorCode.UPLOAD_FILE_ERROR,
                    message = "feedback log upload data is empty",
                )

            LogRetrievalApi.submitFeedbackLog(data = uploadData)
        }
    }

    suspend fun fetchConfig(gid: String): OperationResult<LogRetrievalConfig> = withContext(Dispatchers.IO) {
        // The gid is checked before configuration, so a blank gid yields PARAMS_ERROR even when
        // Picchi is not configured.
        if (gid.isBlank()) {
            return@withContext OperationResult.ErrorResult(
                code = ErrorCode.PARAMS_ERROR,
                message = "gid is required",
            )
        }
        if (!Picchi.isConfigured) {
            PicchiLogger.instance.warn(TAG, "fetchConfig called before Picchi.configure().confirm() completed")
            return@withContext OperationResult.ErrorResult(
                code = ErrorCode.PROJECT_NOT_READY,
                message = "Picchi is not configured",
            )
        }

        LogRetrievalApi.fetchConfig(gid)
    }

    private suspend fun notifyUploadResult(
        id: String,
        data: String,
    ): OperationResult<LogRetrievalUploadResult> = withContext(Dispatchers.IO) {
        if (!Picchi.isConfigured) {
            PicchiLogger.instance.warn(TAG, "notifyUploadResult called before Picchi.configure().confirm() completed")
            return@withContext OperationResult.ErrorResult(
                code = ErrorCode.PROJECT_NOT_READY,
                message = "Picchi is not configured",
            )
        }

        // The retrieval id from the fetched config is sent as recordId.
        LogRetrievalApi.createRecord(
            recordId = id,
            data = data,
        )
    }

    private data class NotifyUploadResultPayload(
        val id: String,
        val data: String,
    )

    companion object {
        private const val TAG = "LogRetrievalCase"

        // Fetches the retrieval config; when retrieval is requested, uploads the logs and reports the result.
        @JvmStatic
        suspend fun executeStartupRetrieval(
            gid: String,
            logRetrievalCase: LogRetrievalCase,
        ) = withContext(Dispatchers.IO) {
            // A gid of "  " trims to empty and ends the flow with no network call.
            val normalizedGid = gid.trim()
            if (normalizedGid.isEmpty()) {
                return@withContext
            }

            // A failed fetch fails the cast and gives null. A config with needRetrieval true and
            // id " abc " gives "abc". A null id becomes "" and then null.
            val retrievalId = (logRetrievalCase.fetchConfig(normalizedGid) as? OperationResult.SuccessResult<LogRetrievalConfig>)
                ?.data
                ?.takeIf { it.needRetrieval }
                ?.let { (it.id ?: "").trim() }
                ?.takeIf { it.isNotEmpty() }

            if (retrievalId == null) {
                return@withContext
            }

            // Missing or blank upload data ends the flow here with no error reported.
            val uploadData = Picchi.logRetrievalUploadHolder.awaitInitialization()
                ?.takeIf { it.isNotBlank() }

            val trimmedId = retrievalId.trim()
            if (uploadData == null || trimmedId.isEmpty()) {
                return@withContext
            }
            val payload = NotifyUploadResultPayload(id = trimmedId, data = uploadData)

            logRetrievalCase.notifyUploadResult(
                id = payload.id,
                data = payload.data,
            )
        }
    }
}
