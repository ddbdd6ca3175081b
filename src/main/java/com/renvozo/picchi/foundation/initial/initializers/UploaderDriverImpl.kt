package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.UploadCallback
import com.renvozo.picchi.basic.UploadDriver
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadResult
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import com.renvozo.picchi.foundation.service.upload.UploadFile
import com.renvozo.puff.PuffFileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Picchi's upload driver: sends the requests' files through [ResourceUploadManager] (Puff) one by
 * one and reports each file's URL, or its error, in the order of the requests.
 */
class UploaderDriverImpl : UploadDriver {

    override fun upload(requests: List<UploadRequest>, callback: UploadCallback) {
        Picchi.scope.launch(Dispatchers.IO) {
            val files = requests.map { request ->
                val type = when (request.mediaType) {
                    UploadMediaType.VIDEO -> PuffFileType.VIDEO
                    UploadMediaType.AUDIO -> PuffFileType.AUDIO
                    else -> PuffFileType.PHOTO
                }
                UploadFile(type, request.filePath, request.key)
            }
            val done = HashMap<String, Double>()
            val uploaded = ResourceUploadManager.uploadFiles(files, { key, progress, _ ->
                done[key] = progress
                // Puff reports each file's progress in percent; the driver's callback takes a fraction.
                callback.onProgress((done.values.sum() / 100 / files.size.coerceAtLeast(1)).toFloat(), null)
            }, null).associateBy { it.key }
            callback.onUploadFinished(requests.map { request ->
                val item = uploaded[request.key]
                val url = item?.label.orEmpty()
                UploadResult(
                    key = request.key,
                    order = request.order,
                    relativePath = request.localRelativePath,
                    filePath = request.filePath,
                    status = if (item?.flag == true) UploadStatus.SUCCESS else UploadStatus.FAIL,
                    mediaUrl = url,
                    accessUrl = url,
                    errorMessage = item?.token.orEmpty(),
                )
            })
        }
    }
}
