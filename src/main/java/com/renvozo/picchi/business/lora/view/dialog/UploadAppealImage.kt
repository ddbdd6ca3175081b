/*
 * Uploads one appeal image and copies its progress and final result into the shared image list.
 * Items are found again by id instead of by a captured index, because the list can change while
 * the upload suspends. An item removed in the meantime is left alone.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renvozo.puff.PuffFileType
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import com.renvozo.picchi.foundation.service.upload.UploadFile

/**
 * 使用 ResourceUploadManager.uploadFile 上传单张申诉图片，实时更新进度；结束后按结果更新图片的上传状态。
 */
suspend fun uploadAppealImage(
    item: AppealImageItem,
    imageList: SnapshotStateList<AppealImageItem>,
) {
    val result =
        ResourceUploadManager
            .uploadFile(
                UploadFile(PuffFileType.PHOTO, item.localPath, item.id),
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
            )
    val idx = imageList.indexOfFirst { it.id == item.id }
    if (idx < 0) return
    // Re-reading the current item keeps any fields that changed during the upload and replaces
    // only its state.
    val current = imageList[idx]
    val state =
        if (result.flag) {
            // A missing label stores an empty URL but still counts as Success.
            AppealImageState.Success(result.label ?: "")
        } else {
            AppealImageState.Failed
        }
    imageList[idx] = AppealImageItem.withState(current, state)
}
