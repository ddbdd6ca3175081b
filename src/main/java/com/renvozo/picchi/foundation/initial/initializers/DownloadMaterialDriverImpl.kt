package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.picchi.basic.CompletionListener
import com.renvozo.picchi.basic.DownloadMaterialRequest
import com.renvozo.picchi.foundation.layerflow.helper.MaterialDownloadRequest
import com.renvozo.picchi.foundation.layerflow.helper.MaterialHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.MainApplication

private suspend fun downloadMaterial(requests: List<DownloadMaterialRequest>, completion: CompletionListener) {
        // Requires MainApplication to be set, or the !! throws. Progress is ignored; only the
        // final success flag is reported.
        val success = MaterialHelper.downloadAndUnzipMaterials(
            context = MainApplication.getApplication()!!,
            materials = requests.map {
                MaterialDownloadRequest(
                    id = it.id,
                    downloadUrl = it.downloadUrl,
                )
            },
            // 进度回调不做处理
            progressCallback = { _ -> },
        )
        // The completion always runs on the main dispatcher, whatever context the download ran in.
        withContext(Dispatchers.Main) {
            completion.onComplete(success)
        }
    }
