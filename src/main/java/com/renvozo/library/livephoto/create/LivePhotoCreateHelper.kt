/*
 * Turns a video into a live photo in two stages. createLivePhoto makes a still image (a frame
 * decoded by saveFrameAtPath, or a caller-supplied JPEG), copies it and optionally writes AIGC
 * metadata into the copy, then returns the paths in PreparedAigcInput. encodeLivePhoto feeds an
 * image and a video to PVGLiveEncoder and writes the combined file. Files created along the way
 * belong to the caller once Success is returned, and PreparedAigcInput.cleanup removes them.
 * Integer codes from saveFrameAtPath pass into Failure.
 */
package com.renvozo.library.livephoto.create

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import app.livephoto2.FileUtils
import com.renvozo.library.livephoto.aigc.AigcCallback
import com.renvozo.library.livephoto.log.LiveLogUtils
import com.renvozo.media.PVGCodec.PVGCodec
import com.renvozo.mtlab.PVGLive.PVGLiveEncoder
import com.renvozo.picchi.foundation.service.livephoto.EncoderSaveAction
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.runBlocking
import com.renvozo.library.livephoto.create.insertAIGCMetaData as insertAigcMetaDataSuspending

class LivePhotoCreateHelper @JvmOverloads constructor(
    internal val context : Context,
    internal val aigcEnabled : Boolean,
    private val livePhotoService: EncoderSaveAction?,
) {

    /**
     * Paths produced by createLivePhoto: imagePath is the source still, and aigcImgPath is its
     * copy carrying any AIGC metadata.
     */
    data class PreparedAigcInput(
        val saveFileInfo: SaveFileInfo,
        val imagePath: String,
        val aigcImgPath: String,
        val shouldDeleteImagePath: Boolean,
    ) {
        /**
         * Always removes the copy, but removes imagePath only when the helper decoded it, so a
         * caller-supplied JPEG survives.
         */
        fun cleanup() {
            if (shouldDeleteImagePath) {
                FileUtils.deleteFile(imagePath)
            }
            FileUtils.deleteFile(aigcImgPath)
        }
    }

    sealed interface CreateResult {
        data class Success(val input: PreparedAigcInput) : CreateResult
        data class Failure(val errorCode: Int) : CreateResult
    }

    /**
     * The owner is written only when non-null. livePhotoService gets the configured encoder last,
     * so it can add to or override the settings before encoding. The encoder is closed and
     * released in finally even when encodeToFile throws, and encodeToFile's result is returned
     * unchanged.
     */
    fun encodeLivePhoto(
        vendor: Int,
        presentationTimestampUs: Long,
        imgPath: String,
        mp4Path: String,
        outPath: String,
        owner: String?
    ): Int {
        val encoder = PVGLiveEncoder()
        try {
            encoder.setVendor(vendor)
            encoder.setImageFile(imgPath)
            encoder.setVideoFile(mp4Path)
            encoder.setMetadataInt64("PVGLive.presentationTimestampUs", presentationTimestampUs)
            if (owner != null) {
                encoder.setMetadataString("PVGLive.owner", owner)
            }
            livePhotoService?.invoke(encoder)
            return encoder.encodeToFile(outPath)
        } finally {
            encoder.close()
            encoder.release()
        }
    }

    fun createLivePhoto(
        videoPath: String,
        timestampSeconds: Long,
        screenshotPath: String,
        videoPathForSave: String,
        shareJPGPath: String?,
        epochUuid: String,
        aigcCallback: AigcCallback?
    ): CreateResult {
        // The last path segment is the file name, so "/a/b/clip.mp4" gives "clip.mp4" and baseName
        // "clip". A path without "/" is used whole, and the replaces strip those extensions
        // wherever they occur in the name.
        val split = videoPathForSave.split("/")
        val fileName = split[split.size - 1]
        var imagePath = shareJPGPath ?: ""
        var out = ""
        val baseName = fileName.replace(".mp4", "")
            .replace(".jpg", "")
            .replace(".jpeg", "")
        val saveFileInfo = SaveFileInfo(fileName, baseName)
        try {
            if (shareJPGPath == null) {
                // Collapses the doubled slash left by a trailing slash in screenshotPath, so "/s/"
                // yields "/s/livephoto/clip_u_encode.jpg". Calls with different epochUuid values
                // write to different files.
                imagePath = "$screenshotPath/livephoto/${baseName}_${epochUuid}_encode.jpg"
                    .replace("//", "/")
                val errorCode = saveFrameAtPath(timestampSeconds, videoPath, imagePath, baseName)
                // Only 905 means the frame was written. Any other code removes the partial file
                // and is passed back in Failure.
                if (errorCode != 905) {
                    FileUtils.deleteFile(imagePath)
                    return CreateResult.Failure(errorCode)
                }
            }
            out = "$screenshotPath/livephoto/${baseName}_${epochUuid}_encode_aigc.jpg"
                .replace("//", "/")
            // Metadata goes into the copy, so imagePath itself is not modified here.
            FileUtils.copyFile(File(imagePath), File(out))
            if (aigcCallback != null) {
                insertAIGCMetaData(out, videoPath, aigcCallback)
            }
            return CreateResult.Success(
                PreparedAigcInput(
                    saveFileInfo = saveFileInfo,
                    imagePath = imagePath,
                    aigcImgPath = out,
                    shouldDeleteImagePath = shareJPGPath == null,
                )
            )
        } catch (e: Exception) {
            // Removes the files this call may have made, as cleanup() would, then rethrows.
            if (shareJPGPath == null) {
                FileUtils.deleteFile(imagePath)
            }
            FileUtils.deleteFile(out)
            throw e
        }
    }

    /**
     * Writes the AIGC metadata into the copied image, blocking until it is done.
     */
    fun insertAIGCMetaData(aigcImgPath: String, videoPath: String, aigcCallback: AigcCallback?) {
        // Exceptions thrown by the insertion propagate to createLivePhoto's catch, which removes
        // both images and rethrows.
        runBlocking {
            insertAigcMetaDataSuspending(aigcImgPath, videoPath, aigcCallback)
        }
    }

    /**
     * Returns 900 when the video cannot be opened and 901 when no frame decodes or the JPEG cannot
     * be written. It returns 905 only after the JPEG is compressed and flushed. videoPathSplitName
     * is used only to work out the folder to create.
     */
    fun saveFrameAtPath(
        currentProgress: Long,
        videoPath: String,
        shareJPGPath: String,
        videoPathSplitName: String,
    ): Int {
        val start = System.currentTimeMillis()
        val pvgCodec = PVGCodec.create()
        val bitmap: Bitmap?
        if (pvgCodec.open(videoPath) != 0) {
            LiveLogUtils.w(TAG, "encodeLivePhotoSync failure, open media failure, path:$videoPath")
            pvgCodec.release()
            return 900
        }
        // A non-numeric value throws NumberFormatException, which is rethrown after the codec is
        // released.
        val width = try {
            Integer.parseInt(pvgCodec.getMetadata("width"))
        } catch (e: NumberFormatException) {
            pvgCodec.release()
            throw e
        }
        val height = try {
            Integer.parseInt(pvgCodec.getMetadata("height"))
        } catch (e: NumberFormatException) {
            pvgCodec.release()
            throw e
        }
        pvgCodec.initDecoder(null, null)
        // currentProgress is multiplied by 1000 for decodeFrame, so 1500 becomes 1500000.0. It
        // passes through Float first.
        val timeUs = (currentProgress.toFloat() * 1000).toDouble()
        val getFrameTimeout = System.currentTimeMillis() + 3000
        var resultBitmap: Bitmap? = null
        var retryCount = 0
        // decodeFrame may return null, so it is retried for up to 3000 ms with 50 ms pauses. The
        // pause is skipped once the deadline has passed, so the loop ends without a needless wait.
        while (resultBitmap == null && System.currentTimeMillis() < getFrameTimeout) {
            resultBitmap = pvgCodec.decodeFrame(timeUs)
            if (resultBitmap == null) {
                retryCount++
                if (System.currentTimeMillis() < getFrameTimeout) {
                    Thread.sleep(50)
                }
            }
        }
        if (retryCount > 0) {
            LiveLogUtils.d(TAG, "saveFrameAtPath getFrame retried $retryCount times, success=${resultBitmap != null}, cost ${System.currentTimeMillis() - start} ms")
        }
        bitmap = resultBitmap
        // The codec is released before any file work, whether or not a frame was decoded.
        pvgCodec.release()
        LiveLogUtils.d(TAG, "saveFrameAtPath tool.getFrame cost time ${System.currentTimeMillis() - start} ms")
        val before = System.currentTimeMillis()
        if (bitmap == null) {
            LiveLogUtils.w(TAG, "encodeLivePhotoSync failure, bitmap is null, path:$shareJPGPath")
            return 901
        }
        val format = Bitmap.CompressFormat.JPEG
        val file = File(shareJPGPath)
        // Make sure the target folder and file exist before writing
        try {
            // The base name is matched as literal text, and the text before its first match is
            // taken as the folder. "/s/livephoto/clip_u_encode.jpg" split on "clip" gives "/s/livephoto/".
            val dirPath = shareJPGPath.split(videoPathSplitName)[0]
            // The folder is created only while external storage is mounted. IOExceptions in this
            // block are swallowed, so a missing folder shows up later as a failed stream and code
            // 901.
            if (FileUtils.externalStorageMounted && !TextUtils.isEmpty(dirPath)) {
                val dir = File(dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }
            if (!TextUtils.isEmpty(shareJPGPath)) {
                val target = File(shareJPGPath)
                if (!target.exists()) {
                    target.createNewFile()
                }
            }
        } catch (e: IOException) {
        }
        // saved becomes true only after compress and flush succeed.
        var saved = false
        val stream: FileOutputStream? = try {
            file.createNewFile()
            FileOutputStream(file)
        } catch (e: IOException) {
            LiveLogUtils.w("BitmapUtils", e)
            null
        }
        if (stream != null) {
            // Quality 100 is the highest JPEG setting. compress's result counts only if flush also
            // succeeds.
            val compressed = bitmap.compress(format, 100, stream)
            try {
                stream.flush()
                saved = compressed
            } catch (e: IOException) {
                LiveLogUtils.w("BitmapUtils", e)
            } finally {
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Recycled after the stream is closed, on both success and failure, so the bitmap must not
        // be used past this point.
        bitmap.recycle()
        if (!saved) {
            LiveLogUtils.w(TAG, "encodeLivePhotoSync failure, create jpeg failure, path:$shareJPGPath")
            return 901
        }
        LiveLogUtils.d(TAG, "saveFrajimeAtPath BitmapUtils.saveBitmap2SD cost time ${System.currentTimeMillis() - before} ms")
        return 905
    }
    companion object {
        private const val TAG = "LivePhotoIdentify"
    }

    data class SaveFileInfo(
        val fileName : String,
        val fileNameWithoutMp4: String
    )
}
