/*
 * Combines a cover image and a video into one live photo file at a requested save path, using the
 * encoding route that matches the running device. createLivePhoto reads the support config, maps
 * the device to a ModelType and may redirect output to a temporary file. It then calls
 * createByModel and, on success, exports any temporary file to the original path. createByModel
 * and createOppoLive do the per-device work through a LivePhotoCreateHelper and return an Int
 * code, where 0 means success. Every branch that gets a prepared input from helper.createLivePhoto
 * releases it with cleanup() in a finally block.
 */
package com.renvozo.library.livephoto.create

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.renvozo.library.livephoto.create.LivePhotoCreateHelper.CreateResult
import com.renvozo.library.livephoto.log.LiveLogUtils
import com.renvozo.library.livephoto.utils.LivePhotoIdentifyUtil.ModelType
import com.renvozo.library.livephoto.aigc.AigcCallback
import com.renvozo.picchi.foundation.service.livephoto.EncoderSaveAction
import com.oplus.gallery.olive_editor.OLiveCreator
import com.vivo.external_livephoto.VivoLivePhotoFactory
import app.livephoto3.LivePhotoStreams
import app.livephoto3.LivePhotoCodec
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import livephoto.LivePhotoExporter
import app.livephoto2.DeviceUtils
import app.livephoto2.FileUtils
import app.livephoto2.createMovingPhoto
import app.livephoto.LivePhotoUtils

/**
 * Holds the Context used for device checks, storage paths and the helper, and exposes the instance
 * entry point for creating a live photo.
 */
class LivePhotoCreator constructor(val context: Context) : LivePhotoSupport {

    /**
     * Returns 0 on success, 903 when the device is unsupported or matches no branch, or the code
     * from createByModel; any temporary output is deleted before returning, even when an exception
     * propagates.
     */
    fun createLivePhoto(
        savePath: String,
        videoPath: String,
        tempFileDir: String,
        coverPath: String?,
        aigcCallback: AigcCallback?,
        saveAction: EncoderSaveAction?,
    ): Int {
        // check live photo support.
        LivePhotoSupport.config.loadFromMmkv()

        LivePhotoSupport.config.loadFromMmkv()
        // When the device model is listed in useOldLiveList, the helper is later built with its
        // encoder flag off.
        val useOldLivePhotoConfig = LivePhotoSupport.config.useOldLiveList.contains(Build.MODEL)
        val start = System.currentTimeMillis()
        // The first matching condition wins, so the support check and the DeviceUtils OPPO check
        // run before any manufacturer string compare. An unsupported device is logged and yields
        // null, which later becomes 903.
        val deviceName = when {
            !LivePhotoSupport.config.isLivePhotoSupported(context) -> {
                LiveLogUtils.e(TAG, "unsupport device to create live ${Build.MANUFACTURER}")
                null
            }

            DeviceUtils.isOppoDevice() -> ModelType.MODEL_OPPO
            Build.MANUFACTURER.equals("vivo", ignoreCase = true) -> ModelType.MODEL_VIVO
            Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) -> ModelType.MODEL_XIAOMI
            Build.MANUFACTURER.equals("honor", ignoreCase = true) -> ModelType.MODEL_HONOR
            Build.MANUFACTURER.equals("huawei", ignoreCase = true) -> ModelType.MODEL_HUAWEI
            Build.MANUFACTURER.equals("Samsung", ignoreCase = true) -> ModelType.MODEL_SAMSUNG
            Build.MANUFACTURER.equals("google", ignoreCase = true) -> ModelType.MODEL_PIXEL
            Build.MANUFACTURER.equals("meizu", ignoreCase = true) -> ModelType.MODEL_MEIZU
            DeviceUtils.isInfinixDevice() -> ModelType.MODEL_INFINIX
            Build.MANUFACTURER.equals("motorola", ignoreCase = true) -> ModelType.MODEL_LENOVO
            else -> null
        }
        var finalSavePath = savePath
        // App-specific external directory, for example <external storage>/Android/data/<package>;
        // paths under it need no redirect.
        val externalAppPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.packageName
        // Redirects output only when savePath is outside the app-specific external directory, the
        // data directory and the parent of filesDir, and only on API levels Q through R. On other
        // levels the caller's path is used unchanged.
        if (!finalSavePath.startsWith(externalAppPath)
            && context.dataDir?.absolutePath?.let { finalSavePath.startsWith(it) } != true
            && context.filesDir.parent?.let { finalSavePath.startsWith(it) } != true
        ) {
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.Q..Build.VERSION_CODES.R) {
                // The temporary name is the current millisecond time with a .jpg suffix, kept
                // under a livephoto subfolder of tempFileDir.
                finalSavePath = tempFileDir + "/livephoto/${System.currentTimeMillis()}.jpg".replace("//", "/")
            }
        }
        // Passes finalSavePath, not savePath, so every device branch writes to the redirected file
        // when one was chosen.
        val params = CreateParams(
            finalSavePath,
            videoPath,
            tempFileDir = tempFileDir,
            coverPath = coverPath,
            fillMetadataAIGCDisseminatorcallback = aigcCallback,
        )
        val code: Int
        try {
            code = if (deviceName != null) {
                // The encoder flag passed to the helper is false for models in the old list and
                // for MODEL_MEIZU, true otherwise.
                val encoder = !useOldLivePhotoConfig && deviceName != ModelType.MODEL_MEIZU
                createByModel(LivePhotoCreateHelper(context, encoder, saveAction), deviceName, params)
            } else {
                903
            }

            // Only a successful create with a redirected path is copied back to the caller's
            // savePath through the gallery export.
            if (code == 0 && finalSavePath != savePath) {
                LivePhotoExporter.saveToGallery(context, savePath, File(finalSavePath))
            }
            LiveLogUtils.d(TAG, "createLivePhoto cost All Time " + (System.currentTimeMillis() - start))
        } finally {
            // Deletes only the redirected temporary file; it runs on success, on failure and on
            // exceptions, so the caller's original path is never deleted here.
            if (finalSavePath != savePath) {
                FileUtils.deleteFile(finalSavePath)
            }
        }
        return code
    }

    /**
     * Inputs handed to createByModel. A null coverPath makes createOppoLive take a frame from the
     * video instead of copying a cover file. The callback is passed to the helper for AIGC
     * metadata.
     */
    data class CreateParams(
        val savePath: String,
        val videoPath: String,
        val coverTimeUs: Long = 0L,
        val owner: String = "picchi",
        val tempFileDir: String,
        val coverPath: String?,
        val fillMetadataAIGCDisseminatorcallback: AigcCallback?,
    )

    companion object {
        private const val TAG = "LivePhotoIdentify"

        /**
         * Dispatches on the ModelType and returns 0 on success or a branch-specific error code. A
         * Failure from helper.createLivePhoto returns its errorCode before any try block, so there
         * is no prepared input to clean up in that case.
         */
        @JvmStatic
        fun createByModel(helper: LivePhotoCreateHelper, type: ModelType, params: CreateParams): Int {
            // When true, branches encode through helper.encodeLivePhoto with a branch-specific
            // integer argument instead of the vendor library or motion-photo writer.
            val enableAigc = helper.aigcEnabled
            val aigcCallback = params.fillMetadataAIGCDisseminatorcallback
            return when (type) {
                ModelType.MODEL_OPPO -> createOppoLive(helper, params)

                ModelType.MODEL_VIVO -> {
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "vivo", aigcCallback)) {
                        is CreateResult.Failure -> return r.errorCode
                        is CreateResult.Success -> r.input
                    }
                    try {
                        val saveFileInfo = input.saveFileInfo
                        // The factory result is checked before the aigc branch, so a null factory
                        // returns 906 even when helper.encodeLivePhoto would be used.
                        val vLivePhoto = VivoLivePhotoFactory.create(helper.context)
                        if (vLivePhoto == null) {
                            LiveLogUtils.i(TAG, "create vivo livephoto fail savePath: $savePath VivoLivePhoto is create fail")
                            return 906
                        }
                        val start = System.currentTimeMillis()

                        if (enableAigc) {
                            val errorCode = helper.encodeLivePhoto(6, 0L, input.aigcImgPath, videoPath, savePath, null)
                            return if (errorCode == 0) 0 else errorCode
                        }

                        var inVideo: FileInputStream? = null
                        var inCover: FileInputStream? = null
                        try {
                            inVideo = FileInputStream(videoPath)
                            inCover = FileInputStream(input.aigcImgPath)
                            // Keeps the text before the first occurrence of the file name. For
                            // example, "/a/b/IMG_1.jpg" split on "IMG_1.jpg" gives "/a/b/", the
                            // directory passed to encode.
                            val vivoPhotoSave = savePath.split(saveFileInfo.fileName)[0]
                            val code = vLivePhoto.encode(vivoPhotoSave, saveFileInfo.fileNameWithoutMp4, inCover, inVideo, 0L)
                            LiveLogUtils.d(TAG, "createVivoLive cost time " + (System.currentTimeMillis() - start) + " ms" + " fileSize: " + File(videoPath).length() + ")")
                            if (code != 0) {
                                return 906
                            } else {
                                LiveLogUtils.i(TAG, "create vivo livephoto succeed savePath: " + savePath)
                            }
                        } catch (e: IOException) {
                            LiveLogUtils.e(TAG, "vivo encodeLivePhotoSync failure, $e savepath:$videoPath")
                            return 906
                        } finally {
                            // The streams close in this inner finally, before input.cleanup() runs
                            // in the outer one.
                            inVideo?.close()
                            inCover?.close()
                        }
                    } finally {
                        input.cleanup()
                    }
                    // Reached only when encode returned 0; every failure path has already returned
                    // 906.
                    0
                }

                ModelType.MODEL_XIAOMI -> {
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    val start = System.currentTimeMillis()
                    val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "xiaomi", aigcCallback)) {
                        is CreateResult.Failure -> return r.errorCode
                        is CreateResult.Success -> r.input
                    }
                    try {
                        if (enableAigc) {
                            val errorCode = helper.encodeLivePhoto(4, 0L, input.aigcImgPath, videoPath, savePath, null)
                            LiveLogUtils.d(TAG, "createMiLive cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                            return if (errorCode == 0) {
                                LiveLogUtils.i(TAG, "create xiaomi livephoto succeed savePath: $savePath")
                                0
                            } else errorCode
                        }
                        // writeMotionPhoto reports success as a Boolean, and false is mapped to
                        // 909.
                        val finished = LivePhotoUtils.writeMotionPhoto(input.aigcImgPath, videoPath, savePath)
                        LiveLogUtils.d(TAG, "createMiLive cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                        return if (finished) {
                            LiveLogUtils.i(TAG, "create xiaomi livephoto succeed savePath: $savePath")
                            0
                        } else {
                            909
                        }
                    } finally {
                        input.cleanup()
                    }
                }

                ModelType.MODEL_HUAWEI -> {
                    // Declared outside the try because the input is obtained inside it; after an
                    // early Failure return it stays null, and the finally block skips cleanup.
                    var cleanupInput: LivePhotoCreateHelper.PreparedAigcInput? = null
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    try {
                        val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "huawei", aigcCallback)) {
                            is CreateResult.Failure -> return r.errorCode
                            is CreateResult.Success -> r.input
                        }
                        cleanupInput = input
                        val start = System.currentTimeMillis()
                        if (enableAigc) {
                            val errorCode = helper.encodeLivePhoto(7, 0L, input.aigcImgPath, videoPath, savePath, null)
                            if (errorCode != 0) return errorCode
                        } else if (!createMovingPhoto(input.aigcImgPath, videoPath, savePath)) {
                            return 908
                        }
                        LiveLogUtils.d(TAG, "createHuawei cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                        return 0
                    } catch (e: IOException) {
                        LiveLogUtils.e(TAG, "huawei encodeLivePhotoSync failure, $e savepath:$videoPath")
                    } finally {
                        cleanupInput?.cleanup()
                    }
                    // Reached only after an IOException has been logged; the same 908 code as a
                    // createMovingPhoto failure is returned.
                    return 908
                }

                ModelType.MODEL_MEITU_FLYMEDIA -> {
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "meitu_flymedia", aigcCallback)) {
                        is CreateResult.Failure -> return r.errorCode
                        is CreateResult.Success -> r.input
                    }
                    val start = System.currentTimeMillis()
                    try {
                        // This branch always encodes through helper.encodeLivePhoto, whatever the
                        // value of enableAigc.
                        val errorCode = helper.encodeLivePhoto(10, 0L, input.aigcImgPath, videoPath, savePath, null)
                        if (errorCode != 0) return errorCode
                        LiveLogUtils.d(TAG, "createMeituFlyMedia cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                    } catch (e: IOException) {
                        LiveLogUtils.e(TAG, "meitu flymedia encodeLivePhotoSync failure, $e savepath:$videoPath")
                        // An IOException returns 911, and the finally block still cleans up the
                        // input.
                        return 911
                    } finally {
                        input.cleanup()
                    }
                    0
                }

                ModelType.MODEL_HONOR -> {
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "honor", aigcCallback)) {
                        is CreateResult.Failure -> return r.errorCode
                        is CreateResult.Success -> r.input
                    }
                    try {
                        val start = System.currentTimeMillis()
                        // Declared before the aigc check so the inner finally can close them; the
                        // aigc path returns before either stream is opened.
                        var inVideo: FileInputStream? = null
                        var inCover: FileInputStream? = null
                        if (enableAigc) {
                            val errorCode = helper.encodeLivePhoto(8, 0L, input.aigcImgPath, videoPath, savePath, null)
                            if (errorCode == 0) {
                                return 0
                            } else return errorCode
                        }

                        try {
                            val entity = LivePhotoStreams()
                            inVideo = FileInputStream(videoPath)
                            inCover = FileInputStream(input.aigcImgPath)
                            entity.videoStream = inVideo
                            entity.photoStream = inCover
                            // split treats fileNameWithoutMp4 as a regular expression, so a dot in
                            // the name matches any character. For example, "/p/IMG_1.jpg" split on
                            // "IMG_1" gives "/p/" as the directory.
                            val path = savePath.split(input.saveFileInfo.fileNameWithoutMp4.toRegex())[0]
                            // The directory is created only when external storage is mounted and
                            // the prefix is non-empty; otherwise encoding goes ahead without
                            // creating it.
                            if (FileUtils.externalStorageMounted && !TextUtils.isEmpty(path)) {
                                val file = File(path)
                                if (!file.exists()) {
                                    file.mkdirs()
                                }
                            }
                            // An empty savePath returns 907 before any encoding is tried.
                            val tmpFile = if (TextUtils.isEmpty(savePath)) null else File(savePath)
                            if (tmpFile == null) {
                                return 907
                            }
                            // A false result from encodeLivePhoto falls through to the 907 return
                            // below, as an IOException also does.
                            if (LivePhotoCodec.encodeLivePhoto(tmpFile, entity)) {
                                LiveLogUtils.i(TAG, "create honor livephoto succeed savePath: $savePath")
                                return 0
                            } else {
                                LiveLogUtils.d(TAG, "createHonorLive cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                            }
                        } catch (e: IOException) {
                            LiveLogUtils.e(TAG, "honor encodeLivePhotoSync failure, $e savepath:$videoPath")
                        } finally {
                            inVideo?.close()
                            inCover?.close()
                        }
                        return 907
                    } finally {
                        input.cleanup()
                    }
                }

                ModelType.MODEL_MEIZU,
                ModelType.MODEL_PIXEL,
                ModelType.MODEL_SAMSUNG,
                ModelType.MODEL_LENOVO,
                ModelType.MODEL_INFINIX -> {
                    val videoPath = params.videoPath
                    val savePath = params.savePath
                    val tmpFileDir = params.tempFileDir
                    val coverPath = params.coverPath
                    // Picks the encodeLivePhoto argument for this shared branch: 3 for
                    // MODEL_SAMSUNG and 1 for the other four types.
                    val notSamsung = type != ModelType.MODEL_SAMSUNG
                    val input = when (val r = helper.createLivePhoto(videoPath, 0L, tmpFileDir, savePath, coverPath, "samsung", aigcCallback)) {
                        is CreateResult.Failure -> return r.errorCode
                        is CreateResult.Success -> r.input
                    }
                    try {
                        val start = System.currentTimeMillis()
                        if (enableAigc) {
                            val errorCode = if (notSamsung) {
                                helper.encodeLivePhoto(1, 0L, input.aigcImgPath, videoPath, savePath, null)
                            } else {
                                helper.encodeLivePhoto(3, 0L, input.aigcImgPath, videoPath, savePath, null)
                            }
                            if (errorCode != 0) return errorCode
                        } else {
                            LivePhotoUtils.writeMotionPhoto(input.aigcImgPath, videoPath, savePath)
                        }
                        LiveLogUtils.d(TAG, "createSamsung cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                        return 0
                    } catch (e: IOException) {
                        LiveLogUtils.e(TAG, "samsung encodeLivePhotoSync failure, $e savepath:$videoPath")
                        // An IOException returns 910; the prepared input is still cleaned up by
                        // the finally block.
                        return 910
                    } finally {
                        input.cleanup()
                    }
                }

                // MODEL_DEFAULT follows the same path as MODEL_OPPO.
                ModelType.MODEL_DEFAULT -> {
                    createOppoLive(helper, params)
                }
            }
        }

        /**
         * Writes the cover to savePath, inserts AIGC metadata into it, then attaches the video
         * either through helper.encodeLivePhoto or through OLiveCreator. Unlike the other
         * branches, it does not call helper.createLivePhoto.
         */
        @JvmStatic
        fun createOppoLive(helper: LivePhotoCreateHelper, params: CreateParams): Int {
            val videoPath = params.videoPath
            val savePath = params.savePath
            val coverPath = params.coverPath
            val aigcCallback = params.fillMetadataAIGCDisseminatorcallback

            // Takes the last path segment and removes every ".mp4", ".jpg" and ".jpeg". For
            // example, "/d/IMG_1.jpg" becomes "IMG_1".
            val saveJPegName = savePath.split("/").last().replace(".mp4", "")
                .replace(".jpg", "")
                .replace(".jpeg", "")
            val saveVideoPath = videoPath
            val savePicPath = savePath
            if (coverPath == null) { // 抽帧封面
                // Only 905 lets creation continue; any other code from saveFrameAtPath is returned
                // at once.
                val code = helper.saveFrameAtPath(0L, saveVideoPath, savePicPath, saveJPegName)
                if (code != 905) {
                    return code
                }
            } else {
                // With a cover supplied, the file is copied over savePath, so the metadata and
                // video steps below work on that copy.
                FileUtils.copyFile(File(coverPath), File(savePicPath))
            }
            //插入元数据
            helper.insertAIGCMetaData(savePath, videoPath, aigcCallback)
            val time = System.currentTimeMillis()
            if (helper.aigcEnabled) {
                // savePath serves as both the image input and the output, with "picchi" as the
                // final argument.
                val errorCode = helper.encodeLivePhoto(5, 0L, savePath, videoPath, savePath, "picchi")
                return if (errorCode == 0) {
                    0
                } else {
                    errorCode
                }
            }
            // A null creator makes the Elvis operator yield 904 without calling setVideoData.
            val creator = OLiveCreator.create(helper.context, savePath)
            val inVideo = FileInputStream(videoPath)
            val code = creator?.setVideoData(inVideo, "video/mp4", 0L, "picchi", true) ?: 904
            // The stream is closed directly rather than in a finally block, so an exception from
            // setVideoData skips this close.
            inVideo.close()
            LiveLogUtils.d(TAG, "createOppoLive cost time " + (System.currentTimeMillis() - time) + " ms" + " fileSize: " + File(videoPath).length() + ")")
            if (code == 0) {
                LiveLogUtils.i(TAG, "create oppo livephoto succeed savePath: $savePath")
            }
            if (code == 0) {
                LiveLogUtils.d(TAG, "oppo encodeLivePhotoSync succeed, savepath:$videoPath")
            } else {
                LiveLogUtils.e(TAG, "oppo encodeLivePhotoSync failure, savepath:$videoPath errorCode: $code")
            }
            // Returns setVideoData's code, or 904, and only logs the success or failure.
            return code
        }
    }
}
