/*
 * Maps relative paths under the FileHelper root to Projects and Lora directories and writes images
 * into them. The directory helpers create a missing folder only when asked to; otherwise they just
 * resolve the path. The image writers pick the conversation folder when conversationId is
 * non-blank and the project folder otherwise, then build the file path.
 * writeImageAssetToProjectDir decodes, rotates, downscales, normalizes and JPEG-encodes a content
 * URI itself, while the ImageFile writers delegate to writeToFile. Each writer reports failure
 * with a null result instead of a path.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import appcontext.AppContextHolder
import com.renvozo.konnect.core.io.FileHelper
import ui.geometry.IntSize
import java.io.File
import java.io.FileOutputStream

/**
 * When the folder exists, or create is false, this returns the resolved path even if nothing is on
 * disk; otherwise the path comes from createDirectory's return value.
 */
fun FileHelper.resolveConversationDir(projectId: String, conversationId: String, create: Boolean): String =
    "Projects/$projectId/$conversationId".let { if (!paths.exists(it) && create) createDirectory(it) else resolvePath(it) }

fun FileHelper.resolveLoraDir(subDirName: String, create: Boolean): String =
    "Lora/$subDirName".let { if (!paths.exists(it) && create) createDirectory(it) else resolvePath(it) }

/**
 * A null subDir falls back to Lora/temp, and both branches create the folder; for example, imageId
 * "a1" with no subDir lands in the resolved Lora/temp folder as "a1".
 */
fun FileHelper.resolveImagePath(imageId: String, subDir: String?): String =
    if (subDir != null) "${resolveLoraDir(subDir, true)}/$imageId" else "${resolveLoraDir("temp", true)}/$imageId"

fun FileHelper.resolveProjectFile(projectId: String, conversationId: String, relativePath: String): String {
    val fromProject = resolvePath("Projects/$projectId/$relativePath")
    val fromConversation = resolvePath("Projects/$projectId/$conversationId/$relativePath")
    // A project-level file wins over the conversation-level one; if neither exists, the
    // conversation path is returned anyway.
    return if (exists2(fromProject)) fromProject else fromConversation
}

fun FileHelper.resolveProjectDir(projectId: String, create: Boolean): String =
    "Projects/$projectId".let { if (!paths.exists(it) && create) createDirectory(it) else resolvePath(it) }

suspend fun FileHelper.writeImageAssetToProjectDir(
    source: ImageSource,
    projectId: String,
    conversationId: String?,
    fileName: String,
    maxSize: IntSize,
    format: OutputFormat.JPEG,
): Pair<String, IntSize>? {
    // Null, empty or whitespace-only conversationId all select the project folder.
    val relativePath = if (conversationId.isNullOrBlank()) {
        resolveProjectDir(projectId, true)
    } else {
        resolveConversationDir(projectId, conversationId, true)
    }
    val filePath = "$relativePath/$fileName"
    // Any failure here (stream not opened, undecodable data, exception) makes the whole function
    // return null before anything is written.
    val upright = try {
        AppContextHolder.context.contentResolver.openInputStream(source.uri)?.use {
            BitmapFactory.decodeStream(it)
        }?.let { decodedBitmap ->
            val orientation = source.getOrientation()
            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                decodedBitmap
            } else {
                val rotated = ExifBitmapRotator.rotateByExifOrientation(decodedBitmap, orientation)
                // The rotator may hand back the same bitmap, so the source is recycled only when a
                // new one was produced.
                if (rotated !== decodedBitmap) decodedBitmap.recycle()
                rotated
            }
        }
    } catch (e: Exception) {
        null
    } ?: return null

    return try {
        // This step only shrinks images and keeps the aspect ratio. Maximum 1000x1000 with a
        // 4000x3000 source gives scale min(0.25, 0.333) = 0.25, so the output is 1000x750.
        val resized = if (upright.width > maxSize.width || upright.height > maxSize.height) {
            val scale = minOf(maxSize.width.toFloat() / upright.width, maxSize.height.toFloat() / upright.height)
            val matrix = Matrix().apply { postScale(scale, scale) }
            Bitmap.createBitmap(upright, 0, 0, upright.width, upright.height, matrix, true)
        } else {
            upright
        }
        // normalizeBitmap returns the bitmap to encode plus an HDR flag; the flag is only used for
        // logging.
        val (normalized, hdr) = BitmapConverter.normalizeBitmap(resized)
        if (hdr) {
            PicchiLogger.info(
                "ImageAsset",
                "Detected HDR/UltraHDR image asset, convert to SDR bitmap before writing.",
            )
        }

        val outputFile = File(filePath)
        outputFile.parentFile?.mkdirs()
        // Quality is a fraction scaled to 0..100 and truncated, so 0.9 becomes 90.
        FileOutputStream(outputFile).use { output ->
            normalized.compress(Bitmap.CompressFormat.JPEG, (format.quality * 100).toInt(), output)
        }
        // The size is read before recycling, and it reflects the normalized bitmap that was
        // actually encoded.
        val size = IntSize(normalized.width, normalized.height)
        // Intermediate bitmaps are recycled only when they are distinct objects, so none is
        // recycled twice; upright is always released.
        if (normalized !== resized) normalized.recycle()
        if (resized !== upright) resized.recycle()
        upright.recycle()
        filePath to size
    } catch (e: Exception) {
        null
    }
}

suspend fun FileHelper.writeImageFileToLoraDir(
    imageId: String,
    imageFile: ImageFile,
    maxSize: IntSize,
    format: OutputFormat,
    subDir: String?,
): Pair<String, IntSize>? {
    val filePath = resolveImagePath(imageId, subDir)
    // writeToFile reports success and the written size; the size is dropped when success is false.
    val (success, size) = imageFile.writeToFile(filePath, maxSize, format)
    return if (success) filePath to size else null
}

suspend fun FileHelper.writeImageFileToProjectDir(
    imageFile: ImageFile,
    projectId: String,
    conversationId: String?,
    fileName: String,
    maxSize: IntSize,
    format: OutputFormat.JPEG,
): Pair<String, IntSize>? {
    val relativePath = if (conversationId.isNullOrBlank()) {
        resolveProjectDir(projectId, true)
    } else {
        resolveConversationDir(projectId, conversationId, true)
    }
    val filePath = "$relativePath/$fileName"
    val (success, size) = imageFile.writeToFile(filePath, maxSize, format)
    return if (success) filePath to size else null
}

suspend fun FileHelper.writeImageToProjectDir(
    holder: BitmapHolder,
    projectId: String,
    fileName: String,
    format: OutputFormat.JPEG,
): String? {
    val relativePath = resolveProjectDir(projectId, true)
    // A leading slash in fileName is not doubled, so "/a.jpg" becomes "<projectDir>/a.jpg".
    val filePath = if (fileName.startsWith("/")) "$relativePath$fileName" else "$relativePath/$fileName"
    return try {
        val outputFile = File(filePath)
        outputFile.parentFile?.mkdirs()
        // The holder's bitmap is not recycled, so the caller keeps ownership of it.
        FileOutputStream(outputFile).use { output ->
            holder.bitmap.compress(Bitmap.CompressFormat.JPEG, (format.quality * 100).toInt(), output)
        }
        filePath
    } catch (e: Exception) {
        null
    }
}
