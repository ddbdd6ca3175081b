/*
 * Bridges material download requests to MaterialHelper: downloadMaterial launches the work on
 * Picchi.scope with the IO dispatcher and returns at once, and the private suspend function maps
 * each request, downloads and unzips, then reports the single success flag to the listener on the
 * main dispatcher.
 */
package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.CompletionListener
import com.renvozo.picchi.basic.ContinuationCompletionListener
import com.renvozo.picchi.basic.DownLoadMaterialRequest
import com.renvozo.picchi.foundation.layerflow.helper.MaterialDownloadRequest
import com.renvozo.picchi.foundation.layerflow.helper.MaterialHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appcontext.AppContextHolder

class DownloadMaterialDriverImpl {
    fun downloadMaterial(
        requests: List<DownLoadMaterialRequest>,
        completion: ContinuationCompletionListener
    ) {
        // Not tied to any caller's lifecycle; the job runs and is cancelled with Picchi.scope.
        Picchi.scope.launch(Dispatchers.IO) {
            downloadMaterialDriver(requests, completion)
        }
    }
}

private suspend fun downloadMaterialDriver(requests: List<DownLoadMaterialRequest>, completion: CompletionListener) {
        // Requires the app context to be set. Progress is ignored; only the
        // final success flag is reported.
        val success = MaterialHelper.downloadAndUnzipMaterials(
            context = AppContextHolder.context,
            downloadRequests = requests.map {
                // Only id and downloadUrl are carried over from each incoming request.
                MaterialDownloadRequest(
                    id = it.id,
                    downloadUrl = it.downloadUrl,
                )
            },
            // 进度回调不做处理
            progressCallback = { _ -> },
        )
        withContext(Dispatchers.Main) {
            completion.onComplete(success)
        }
    }
