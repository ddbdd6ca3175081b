/*
 * Uploads a batch of appeal images in one call and updates the shared image list for each item,
 * first with progress and then with the final result. Every progress event and result is matched
 * to a list item by key, so the UploadFile keys must equal the item ids. Entries no longer in the
 * list are skipped.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import com.renvozo.picchi.foundation.service.upload.UploadFile

/**
 * 使用 ResourceUploadManager.uploadFiles 上传多张图片，实时更新进度；结束后按结果更新各图片的上传状态。
 */
suspend fun uploadAppealUris(
    params: List<UploadFile>,
    imageList: SnapshotStateList<AppealImageItem>,
) {
    val results =
        ResourceUploadManager.uploadFiles(
            params,
            { key: String, progress: Double, _: Long ->
                // 进度为百分比，换算到 0..1
                val progressIdx = imageList.indexOfFirst { it.id == key }
                if (progressIdx >= 0) {
                    imageList[progressIdx] =
                        AppealImageItem.withState(
                            imageList[progressIdx],
                            AppealImageState.Uploading((progress / 100).toFloat().coerceIn(0f, 1f)),
                        )
                }
            },
            null,
        )
    for (result in results) {
        // Resolving by key after the suspending upload keeps updates correct even when items were
        // removed or reordered.
        val idx = imageList.indexOfFirst { it.id == result.key }
        if (idx < 0) continue
        val state =
            if (result.flag) {
                // A success without a label stores an empty URL.
                AppealImageState.Success(result.label ?: "")
            } else {
                AppealImageState.Failed
            }
        imageList[idx] = AppealImageItem.withState(imageList[idx], state)
    }
}
