/*
 * Downloads one asset's cover and then its video into a directory through an injected download
 * function, recording every target path. downloadAll calls download for each part and returns the
 * first error it meets. cleanup deletes every recorded path, so it also reaches the target of a
 * download that failed.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.LowercaseTokenSanitizer
import com.renvozo.picchi.basic.OperationResult

class LivePhotoDownloadSession(
    private val assetId: String,
    private val directory: String,
    private val downloadFile: suspend (url: String, targetPath: String, fileType: String) -> OperationResult<Boolean>,
)
{
    /**
     * Each path is added before its download runs, so cleanup reaches a target even when its
     * download fails.
     */
    private val downloadedPaths = mutableListOf<String>()
    suspend fun cleanup() {
        // distinct skips repeats, which arise when the same kind and extension are downloaded
        // twice.
        downloadedPaths.distinct().forEach { dstPath -> Picchi.konnectIo.deletePath(dstPath) }
    }

    internal suspend fun download(url: String, kind: String, extension: String): OperationResult<DownloadedLivePhotoFile>
    {
        // The name is assetId-kind plus the extension the sanitizer returns for this url and
        // extension, e.g. a1-cover.<ext>.
        val fileName = "$assetId-$kind.${LowercaseTokenSanitizer.sanitize(url, extension)}"
        val dstPath = "$directory/$fileName"
        downloadedPaths.add(dstPath)
        // An error is rewrapped with its code and message; on success the Boolean is dropped and
        // only name and path are kept.
        return when (val result = downloadFile(url, dstPath, kind)) {
            is OperationResult.ErrorResult -> OperationResult.ErrorResult(result.errorCode, result.message)
            is OperationResult.SuccessResult2 -> OperationResult.SuccessResult2(
                DownloadedLivePhotoFile(fileName, dstPath)
            )
        }
    }

    internal suspend fun downloadAll(params: LivePhotoDownloadSource): OperationResult<DownloadedLivePhotoFiles>
    {
        // 🔥 Deterministic order
        val coverResult =  download(params.coverUrl, "cover", "jpg")
        if (coverResult is OperationResult.ErrorResult) {
            return OperationResult.ErrorResult(coverResult.errorCode, coverResult.message)
        }
        val coverContentUiState = (coverResult as OperationResult.SuccessResult2).data

        // The video is fetched only after the cover succeeds, so a cover error means no video
        // download.
        val videoResult = download(params.videoUrl, "video", "mov")
        if (videoResult is OperationResult.ErrorResult) {
            return OperationResult.ErrorResult(videoResult.errorCode, videoResult.message)
        }

        val videoContentUiState = (videoResult as OperationResult.SuccessResult2).data

        return OperationResult.SuccessResult2(
            DownloadedLivePhotoFiles(
                cover = coverContentUiState,
                video = videoContentUiState
            )
        )

    }
}
