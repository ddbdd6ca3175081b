/*
 * Keeps the user's Lora items and the upload steps for creating them. It converts between the
 * LoraItem model and the LoraListRecord database row, writing enums as their values and lists as
 * JSON strings, and reads back only the current user's rows. It wraps three HttpApi calls so that
 * a failure is logged and returned as null. Its upload methods send only the before/after images
 * that have an image id but no URL, then return the input with the new access URLs filled in.
 * Before uploading, images can be copied to a scaled temp copy or to a task dir, and helpers
 * delete those dirs afterwards.
 */
package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadResult
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.common.UploadLogReporter
import com.renvozo.picchi.foundation.db.LoraListRecord
import com.renvozo.picchi.foundation.db.dao.LoraDao
import com.renvozo.picchi.foundation.http.HttpApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.serializers.JsonHolder
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renvozo.picchi.basic.resolveImagePath
import com.renvozo.picchi.basic.resolveLoraDir
import java.io.FileOutputStream

/**
 * Needed because kotlin.time.Clock is used to time uploads.
 */
@OptIn(ExperimentalTime::class)
object LoraRepo : VersionRepository() {

    /**
     * Serves as repoName and as the suffix of every log tag here, so logs read
     * "LoraRepo[LoraRepo]".
     */
    private val tag = "LoraRepo"

    /**
     * Reported to VersionRepository as targetVersion.
     */
    private val version = 1

    /**
     * Encodes and decodes the errorMediaIdx column, a JSON list of ints.
     */
    private val intListSerializer = ListSerializer(Int.serializer())

    /**
     * Encodes and decodes the invalidInfo column, a JSON list of LoraInputIssue.
     */
    private val paramListSerializer = ListSerializer(LoraInputIssue.serializer())

    override val repoName: String
        get() = tag

    override val targetVersion: Int
        get() = version

    /**
     * Enum fields are stored as their value, and Int fields are widened to Long for the row.
     * errorMediaIdx is always encoded, so an empty list is stored as "[]". A null invalidInfo
     * stays null rather than becoming an empty JSON list.
     */
    internal fun LoraItem.toDbEntity(): LoraListRecord {
        return LoraListRecord(
                loraId = id,
                uid = uid,
                taskId = taskId,
                msgId = msgId,
                useWholeColor = useWholeColor,
                request = request,
                response = response,
                fileId = fileId,
                status = status,
                title = title,
                extra = extra,
                createdAt = createdAt,
                updatedAt = updatedAt,
                deletedAt = deletedAt,
                satisfaction = satisfaction.value.toLong(),
                appealStatus = appealStatus.value,
                loraType = loraType.value,
                isDefault = isDefault,
                errorCode = errorCode.toLong(),
                errorMessage = errorMessage,
                canRestore = canRestore,
                failCount = failCount.toLong(),
                errorMediaIdx = JsonHolder.json.encodeToString(intListSerializer, errorMediaIdx),
                invalidInfo = invalidInfo?.let { JsonHolder.json.encodeToString(paramListSerializer, it) }
        )
    }

    /**
     * The inverse of toDbEntity: Long columns are narrowed back to Int, and enums are rebuilt with
     * their fromValue lookups.
     */
    private fun LoraListRecord.toDomainEntity(): LoraItem {
        return LoraItem(
                id = loraId,
                uid = uid,
                taskId = taskId,
                msgId = msgId,
                useWholeColor = useWholeColor,
                request = request,
                response = response,
                fileId = fileId,
                status = status,
                title = title,
                extra = extra,
                createdAt = createdAt,
                updatedAt = updatedAt,
                deletedAt = deletedAt,
                satisfaction = LoraSatisfaction.fromValue(satisfaction.toInt()),
                appealStatus = LoraAppealStatus.fromValue(appealStatus),
                loraType = LoraType.fromValue(loraType),
                isDefault = isDefault,
                errorCode = errorCode.toInt(),
                errorMessage = errorMessage,
                canRestore = canRestore,
                failCount = failCount.toInt(),
                errorMediaIdx = runCatching { JsonHolder.json.decodeFromString(intListSerializer, errorMediaIdx) }.getOrElse { emptyList() },
                invalidInfo = invalidInfo?.let {
                    // If the JSON can't be parsed, invalidInfo becomes null and errorMediaIdx
                    // becomes an empty list, so one bad row doesn't fail the whole read.
                    runCatching { JsonHolder.json.decodeFromString(paramListSerializer, it) }.getOrNull()
                }
        )
    }

    /**
     * Converts every item and passes the whole list in one call to LoraDao.replaceAllLora. It
     * returns nothing.
     */
    suspend fun toDbEntities(loraList: List<LoraItem>) {
        LoraDao.replaceAllLora(loraList.map { it.toDbEntity() })
    }

    /**
     * userId() is called inside the filter, once for each row, and rows from other users are
     * dropped before conversion.
     */
    suspend fun getAllLoraFromDB(): List<LoraItem> {
        return LoraDao.getAllLora()
                .filter { it.uid == Picchi.providerHolder.userId() } // 自动过滤不同 uid 的本地数据
                .map { it.toDomainEntity() }
    }

    /**
     * Returns the list response, or null on any error. The caller can't tell which error happened,
     * because the code and message go only to the log.
     */
    suspend fun requestLoraList(): LoraListRes? {
        return when (val result = HttpApi.getLoraList()) {
            is OperationResult.SuccessResult -> result.data
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraRepo[$tag]", "requestLoraList error code: ${result.errorCode}, message: ${result.message}")
                null
            }
        }
    }

    /**
     * Same shape as requestLoraList: null means the cancel request failed, and the details are
     * only logged.
     */
    suspend fun cancelLoraGenerate(taskId: String): LoraCancelRes? {
        return when (val result = HttpApi.cancelLoraGenerate(taskId)) {
            is OperationResult.SuccessResult -> result.data
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraRepo[$tag]", "cancelLoraGenerate error code: ${result.errorCode}, message: ${result.message}")
                null
            }
        }
    }

    /**
     * Null on error, so callers polling the status must treat null as "unknown" and not as a
     * status.
     */
    suspend fun getLoraGenerateStatus(taskId: String): LoraQueryRes? {
        return when (val result = HttpApi.getLoraGenerateStatus(taskId)) {
            is OperationResult.SuccessResult -> result.data
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraRepo[$tag]", "getLoraGenerateStatus error code: ${result.errorCode}, message: ${result.message}")
                null
            }
        }
    }

    /**
     * Uploads only images whose url is null or empty and whose imageId is set. Either all of them
     * succeed and the copied input comes back with URLs, or the call fails with UPLOAD_FILE_ERROR
     * and returns no partial URLs.
     */
    suspend fun uploadImages(input: List<LoraCreateInputData>): OperationResult<List<LoraCreateInputData>> {
        // do upload
        val uploadRequests = ArrayList<UploadRequest>()
        // Maps each request's position in uploadRequests to its side and image id. Example: with
        // two inputs where only the first's before has a URL, it holds 0 = first.after, 1 =
        // second.before, 2 = second.after.
        val mediaIdBeforeAfterMap = mutableMapOf<Int, Pair<String, String>>()
        // The timing starts before the requests are built, so the logged cost includes that step.
        val uploadStart = Clock.System.now().toEpochMilliseconds()
        input.forEachIndexed { _, it ->
            // before
            if (it.before.url.isNullOrEmpty() && it.before.imageId != null) {
                val request = UploadRequest(
                        key = it.before.imageId!!,
                        order = uploadRequests.size,
                        localRelativePath = it.before.localPath,
                        filePath = it.before.localPath,
                        mediaType = UploadMediaType.PHOTO
                )
                // The key is taken before add, so it equals the new request's index and its order.
                mediaIdBeforeAfterMap[uploadRequests.size] = Pair("before", it.before.imageId!!)
                uploadRequests.add(request)
            }

            // after
            if (it.after.url.isNullOrEmpty() && it.after.imageId != null) {
                val request = UploadRequest(
                        key = it.after.imageId!!,
                        order = uploadRequests.size,
                        localRelativePath = it.after.localPath,
                        filePath = it.after.localPath,
                        mediaType = UploadMediaType.PHOTO
                )
                mediaIdBeforeAfterMap[uploadRequests.size] = Pair("after", it.after.imageId!!)
                uploadRequests.add(request)
            }
        }

        // If there is nothing to upload, the input is returned as it is, and no upload is logged.
        if (uploadRequests.isEmpty()) {
            return OperationResult.SuccessResult(input)
        }

        // Readiness is read once before uploading and passed to both the failure and success
        // reports.
        val isPushReady = Picchi.readyFlow.value == true

        val uploadResults = Picchi.uploaderHolder.uploadBatch(uploadRequests)

        val uploadEnd = Clock.System.now().toEpochMilliseconds()
        // Any status other than SUCCESS counts as a failure.
        val firstFailed = uploadResults.firstOrNull { it.status != UploadStatus.SUCCESS }

        // A result count that differs from the request count also fails, because the index
        // matching below needs one result for each request.
        if (uploadResults.size != uploadRequests.size || firstFailed != null) {
            UploadLogReporter.logUploadFailure(isPushReady)
            return OperationResult.ErrorResult(ErrorCode.UPLOAD_FILE_ERROR, "Upload failed")
        }

        // 转换输出结果
        val idUrlMap = mutableMapOf<String, String?>()
        // This assumes the results come back in request order: result i is matched to request i
        // through mediaIdBeforeAfterMap. The map is keyed by image id, so two images with the same
        // id would end up sharing the last URL.
        uploadResults.forEachIndexed { index, it ->
            mediaIdBeforeAfterMap[index]?.also { (_, mediaId) ->
                idUrlMap[mediaId] = it.accessUrl
            }
        }

        // Repeats the selection test used when building requests, so only the images that were
        // uploaded are given a URL.
        val output = input.map {
            var before = it.before
            if (it.before.url.isNullOrEmpty() && it.before.imageId != null) {
                val url = idUrlMap[it.before.imageId!!]
                // If the result had no accessUrl, the image is kept unchanged, so its url stays
                // empty.
                url?.also { newUrl ->
                    before = it.before.copy(url = newUrl)
                }
            }

            var after = it.after
            if (it.after.url.isNullOrEmpty() && it.after.imageId != null) {
                val url = idUrlMap[it.after.imageId!!]
                url?.also { newUrl ->
                    after = it.after.copy(url = newUrl)
                }
            }

            // The rotation flag is carried over unchanged.
            LoraCreateInputData(before, after, it.isRotationAngleTooLarge)
        }

        PicchiLogger.info("LoraRepo[$tag]", "upload image cost time: ${uploadEnd - uploadStart}ms")
        // The success report gets the elapsed milliseconds and the requests that were sent.
        UploadLogReporter.logUploadSuccess(uploadEnd - uploadStart, uploadRequests, isPushReady)

        return OperationResult.SuccessResult(output)
    }

    /**
     * Works like uploadImages, but reports progress for queueId through callback.onStatusChanged
     * while the upload runs.
     */
    suspend fun uploadImagesWithProgress(
            input: List<LoraCreateInputData>,
            queueId: String,
            callback: LoraTaskApi
    ): OperationResult<List<LoraCreateInputData>> {
        // do upload
        val uploadStart = Clock.System.now().toEpochMilliseconds()
        val uploadRequests = ArrayList<UploadRequest>()
        val mediaIdBeforeAfterMap = mutableMapOf<Int, Pair<String, String>>()
        input.forEachIndexed { _, it ->
            // before
            if (it.before.url.isNullOrEmpty() && it.before.imageId != null) {
                val request = UploadRequest(
                        key = it.before.imageId!!,
                        order = uploadRequests.size,
                        localRelativePath = it.before.localPath,
                        filePath = it.before.localPath,
                        mediaType = UploadMediaType.PHOTO
                )
                mediaIdBeforeAfterMap[uploadRequests.size] = Pair("before", it.before.imageId!!)
                uploadRequests.add(request)
            }

            // after
            if (it.after.url.isNullOrEmpty() && it.after.imageId != null) {
                val request = UploadRequest(
                        key = it.after.imageId!!,
                        order = uploadRequests.size,
                        localRelativePath = it.after.localPath,
                        filePath = it.after.localPath,
                        mediaType = UploadMediaType.PHOTO
                )
                mediaIdBeforeAfterMap[uploadRequests.size] = Pair("after", it.after.imageId!!)
                uploadRequests.add(request)
            }
        }

        if (uploadRequests.isEmpty()) {
            return OperationResult.SuccessResult(input)
        }

        var uploadResults : List<UploadResult>? = null

        val isPushReady = Picchi.readyFlow.value == true
        // The upload is driven by a flow. Its items are either running progress updates or a final
        // item with results.
        val resFlow = Picchi.uploaderHolder.uploadImageWithProgress(uploadRequests)
        // collect suspends until the flow completes, so the checks below run only after the upload
        // has finished. If more than one final item arrives, the last one wins.
        resFlow.collect {
            if (it.isRunning) {
                // The batch's progress (0..1) is reported as a percentage.
                callback.onStatusChanged((it.progress * 100).toInt(), queueId)
            } else {
                // Only the final item carries results. If the stream ends without one,
                // uploadResults stays null and the call fails below.
                uploadResults = it.result
            }
        }

        // This is the path taken when the flow ends without a final result.
        if (uploadResults == null) {
            UploadLogReporter.logUploadFailure(isPushReady)
            return OperationResult.ErrorResult(ErrorCode.UPLOAD_FILE_ERROR, "Upload failed")
        }
        val uploadEnd = Clock.System.now().toEpochMilliseconds()
        // The timing ends after the flow completes, so the logged cost covers the whole stream.
        val firstFailed = uploadResults?.firstOrNull { it.status != UploadStatus.SUCCESS }

        // The error message uses the first failed item's message. If no item failed, the count
        // must differ, and the message says "missing upload result".
        if (uploadResults!!.size != uploadRequests.size || firstFailed != null) {
            UploadLogReporter.logUploadFailure(isPushReady)
            return OperationResult.ErrorResult(ErrorCode.UPLOAD_FILE_ERROR, "Upload failed: ${firstFailed?.errorMessage ?: "missing upload result"}")
        }

        // 转换输出结果
        val idUrlMap = mutableMapOf<String, String?>()
        // The same index-to-image-id matching as in uploadImages, which needs results in request
        // order.
        uploadResults!!.forEachIndexed { index, it ->
            mediaIdBeforeAfterMap[index]?.also { (_, mediaId) ->
                idUrlMap[mediaId] = it.accessUrl
            }
        }

        val output = input.map {
            var before = it.before
            if (it.before.url.isNullOrEmpty() && it.before.imageId != null) {
                val url = idUrlMap[it.before.imageId!!]
                url?.also { newUrl ->
                    before = it.before.copy(url = newUrl)
                }
            }

            var after = it.after
            if (it.after.url.isNullOrEmpty() && it.after.imageId != null) {
                val url = idUrlMap[it.after.imageId!!]
                url?.also { newUrl ->
                    after = it.after.copy(url = newUrl)
                }
            }

            LoraCreateInputData(before, after, it.isRotationAngleTooLarge)
        }

        PicchiLogger.info("LoraRepo[$tag]", "upload image cost time: ${uploadEnd - uploadStart}ms")
        UploadLogReporter.logUploadSuccess(uploadEnd - uploadStart, uploadRequests, isPushReady)

        return OperationResult.SuccessResult(output)
    }

    /**
     * Scales every image down to at most 512 px on its longer side on the IO dispatcher, then
     * uploads the scaled copies. The returned items point localPath at those copies.
     */
    suspend fun uploadSmallImages(input: List<LoraCreateInputData>): OperationResult<List<LoraCreateInputData>> {
        // do copy and resize, check result
        val resizeResult = withContext(Dispatchers.IO) {
            copyAndResizeImages(input, 512)
        }
        // copyAndResizeImages drops any input it can't process, so a shorter list means at least
        // one copy failed. The whole call then fails before anything is uploaded.
        if (input.size != resizeResult.size) {
            return OperationResult.ErrorResult(ErrorCode.COPY_IMAGE_FAIL, "Lora Copy Images Fail")
        }

        return uploadImages(resizeResult)
    }

    /**
     * Copies all images into taskDir on the IO dispatcher. No upload happens here, and one failed
     * copy fails the whole call with COPY_IMAGE_FAIL.
     */
    suspend fun writeImagesToTaskDir(taskDir: String, input: ArrayList<LoraCreateInputData>): OperationResult<List<LoraCreateInputData>> {
        // do copy, check result
        val resizeResult = withContext(Dispatchers.IO) {
            copyImagesToTaskDir(input, taskDir)
        }
        if (input.size != resizeResult.size) {
            return OperationResult.ErrorResult(ErrorCode.COPY_IMAGE_FAIL, "Lora Copy Images Fail")
        }
        return OperationResult.SuccessResult(resizeResult)
    }

    /**
     * Copies each before/after image into the Lora temp dir, scaled down so that its longer side is
     * at most maxSide. Inputs whose images can't be read or written are left out, so a shorter list
     * means a failure.
     */
    private fun copyAndResizeImages(input: List<LoraCreateInputData>, maxSide: Int): List<LoraCreateInputData> {
        // One bad side is enough to drop the whole pair. The after image is not tried once the
        // before image has failed.
        return input.mapNotNull { data ->
            val before = resizeImage(data.before, maxSide) ?: return@mapNotNull null
            val after = resizeImage(data.after, maxSide) ?: return@mapNotNull null
            LoraCreateInputData(before, after, data.isRotationAngleTooLarge)
        }
    }

    /**
     * Returns null when there is no image id, when the file can't be decoded, or when any
     * exception occurs while writing.
     */
    private fun resizeImage(image: LoraCreateImage, maxSide: Int): LoraCreateImage? {
        val imageId = image.imageId ?: return null
        return try {
            val bitmap = BitmapFactory.decodeFile(image.localPath) ?: return null
            // Example: 2048x1024 with maxSide 512 gives a scale of 0.25, so the image becomes
            // 512x256. For 400x300, 512/400 is more than 1, so the scale is capped at 1 and the
            // size is kept.
            val scale = minOf(1f, maxSide.toFloat() / maxOf(bitmap.width, bitmap.height))
            val scaled = if (scale < 1f) {
                // coerceAtLeast(1) keeps very thin images valid. For example, 4000x3 at a scale of
                // 0.128 would otherwise give a height of 0.
                Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
            } else bitmap
            // The output name is the image id with the prefix small_. Passing null instead of a
            // task dir places it apart from any task.
            val outPath = Picchi.konnectIo.resolveImagePath("small_$imageId", null)
            // The output is always re-encoded as JPEG at quality 90, even when no scaling was
            // needed.
            FileOutputStream(outPath).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // When the scale is 1, scaled is the same object as bitmap, so it is recycled only
            // once.
            if (scaled !== bitmap) scaled.recycle()
            bitmap.recycle()
            image.copy(localPath = outPath)
        } catch (e: Exception) {
            PicchiLogger.warn("LoraRepo[$tag]", "resize image failed: ${e.message}")
            null
        }
    }

    /**
     * Copies each before/after image into the task's own dir under its image id (where LoraItem
     * looks for it). Inputs that fail to copy are left out.
     */
    private fun copyImagesToTaskDir(input: List<LoraCreateInputData>, taskDir: String): List<LoraCreateInputData> {
        // Both image ids are needed, because the copies are named by id inside taskDir.
        val io = Picchi.konnectIo
        return input.mapNotNull { data ->
            val beforeId = data.before.imageId ?: return@mapNotNull null
            val afterId = data.after.imageId ?: return@mapNotNull null
            val beforePath = io.resolveImagePath(beforeId, taskDir)
            val afterPath = io.resolveImagePath(afterId, taskDir)
            // If the before copy fails, the after copy is not attempted. The pair is dropped, and
            // the caller sees a shorter list.
            if (!io.copyFile(data.before.localPath, beforePath) || !io.copyFile(data.after.localPath, afterPath)) {
                return@mapNotNull null
            }
            // Only localPath changes; URLs and ids are kept.
            LoraCreateInputData(data.before.copy(localPath = beforePath), data.after.copy(localPath = afterPath), data.isRotationAngleTooLarge)
        }
    }

    /** Drops the local image dirs of cancelled tasks: a new task is about to take their place. */
    suspend fun deleteUnfinishedLoraTasksBeforeNewOne() {
        // Only the current user's items are considered, because getAllLoraFromDB filters by uid.
        // The status must match the string "Cancelled" exactly.
        getAllLoraFromDB().filter { it.status == "Cancelled" }.forEach {
            Picchi.konnectIo.deletePath(Picchi.konnectIo.resolveLoraDir(it.taskId, false))
        }
    }

    /** Deletes the scaled samples written by uploadSmallImages (the Lora temp dir). */
    fun deleteLoraImageCacheAndSample() {
        // Deletes the Lora dir resolved for the name "temp".
        Picchi.konnectIo.deletePath(Picchi.konnectIo.resolveLoraDir("temp", false))
    }
}
