/*
 * Builds a motion photo at savePath from a video and chooses the encoder from the device
 * manufacturer. createLivePhoto sorts the device into a ModelType, builds one CreateParams and one
 * VendorLiveCreator, and dispatches to a per-type method that returns an integer code, where 0
 * means success. Each encode* method first asks vendor.encode for a cover session and returns its
 * failure code at once. Otherwise it writes through VendorLiveCreator.encodeWithCode, a vendor SDK
 * or a file combiner, then releases the session in a finally block. createOppoLive instead
 * prepares the cover at savePath itself and then embeds the video into that file.
 */
package com.renvozo.library.livephoto.create

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.adobe.xmp.XMPException
import com.google.android.gms.internal.mlkit_common.b_2
import com.renvozo.library.livephoto.create.VendorLiveCreator.EncodeResult
import com.renvozo.library.livephoto.log.LiveLogUtils
import com.renvozo.library.livephoto.utils.LivePhotoIdentifyUtil
import com.renvozo.picchi.foundation.service.livephoto.SaveCallback
import com.oplus.gallery.olive_editor.OLiveCreator
import com.vivo.external_livephoto.VivoLivePhotoFactory
import honor.HonorLiveEncoder
import honor.HonorStreams
import app.livephoto.DeviceChecks
import app.livephoto.FileCopyUtil
import app.livephoto.FileUtils
import storage.StorageCheck
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.regex.Pattern

class SystemLivePhotoCreator(val context: Context) : LivePhotoCreator {

    /**
     * Returns 903 when the device is unsupported or its manufacturer matches no branch; otherwise
     * it returns whatever the chosen encoder returns. The total time is logged for every returned
     * code, because no branch returns before the log.
     */
    override fun createLivePhoto(
        savePath: String,
        videoPath: String,
        tempFileDir: String,
        coverPath: String?,
        callback: SaveCallback?
    ): Int {
        LivePhotoCreator.ensureInitialized()
        LivePhotoCreator.ensureInitialized()
        // Build.MODEL must match an entry of the blocked set exactly; a blocked model turns
        // flyMedia off for every type below.
        val flyMediaBlocked = LivePhotoCreator.flyMediaBlockedModels.contains(Build.MODEL)
        val start = System.currentTimeMillis()
        val params = CreateParams(savePath, videoPath, tempFileDir = tempFileDir, coverPath = coverPath, callback = callback)

        // DeviceChecks.isOppo is tried before any manufacturer string. Inside the when, the first
        // matching line wins, so branch order decides the type if more than one check could hold.
        // A manufacturer that matches nothing yields null.
        val type = if (!LivePhotoCreator.isSupportDevice(context)) {
            LiveLogUtils.e("LivePhotoIdentify", "unsupport device to create live " + Build.MANUFACTURER)
            null
        } else if (DeviceChecks.isOppo()) {
            LivePhotoIdentifyUtil.ModelType.MODEL_OPPO
        } else {
            val manufacturer = Build.MANUFACTURER
            when {
                manufacturer.equals("vivo", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_VIVO
                manufacturer.equals("xiaomi", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_XIAOMI
                manufacturer.equals("honor", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_HONOR
                manufacturer.equals("huawei", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_HUAWEI
                manufacturer.equals("Samsung", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_SAMSUNG
                manufacturer.equals("google", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_PIXEL
                manufacturer.equals("meizu", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_MEIZU
                DeviceChecks.isInfinix() -> LivePhotoIdentifyUtil.ModelType.MODEL_INFINIX
                manufacturer.equals("motorola", ignoreCase = true) -> LivePhotoIdentifyUtil.ModelType.MODEL_LENOVO
                else -> null
            }
        }

        val ret = when (type) {
            null -> 903
            else -> {
                // FlyMedia encoding is used unless the model is excluded or the device is a Meizu
                val flyMedia = !flyMediaBlocked && type != LivePhotoIdentifyUtil.ModelType.MODEL_MEIZU
                // Example: a Meizu device that is not in the blocked set still gets flyMedia =
                // false, so encodeSamsung joins the files with FileCopyUtil instead of calling
                // encodeWithCode.
                val vendor = VendorLiveCreator(context, flyMediaDevice = flyMedia)
                when (type) {
                    LivePhotoIdentifyUtil.ModelType.MODEL_MEITU_FLYMEDIA -> encodeFlymedia(vendor, params)
                    LivePhotoIdentifyUtil.ModelType.MODEL_HUAWEI -> vendor.createHuawei(
                        videoPath = videoPath,
                        savePath = savePath,
                        tempFileDir = tempFileDir,
                        coverPath = coverPath,
                        callback = callback
                    )
                    LivePhotoIdentifyUtil.ModelType.MODEL_XIAOMI -> encodeXiaomi(vendor, params, flyMedia)
                    LivePhotoIdentifyUtil.ModelType.MODEL_OPPO -> createOppoLive(vendor, params)
                    LivePhotoIdentifyUtil.ModelType.MODEL_VIVO -> encodeVivo(vendor, params, flyMedia)
                    // These five types share encodeSamsung. newApi is false only for
                    // MODEL_SAMSUNG, so with flyMedia on that type passes 3 to encodeWithCode
                    // while the others pass 1.
                    LivePhotoIdentifyUtil.ModelType.MODEL_PIXEL,
                    LivePhotoIdentifyUtil.ModelType.MODEL_SAMSUNG,
                    LivePhotoIdentifyUtil.ModelType.MODEL_LENOVO,
                    LivePhotoIdentifyUtil.ModelType.MODEL_INFINIX,
                    LivePhotoIdentifyUtil.ModelType.MODEL_MEIZU -> encodeSamsung(vendor, params, flyMedia, type != LivePhotoIdentifyUtil.ModelType.MODEL_SAMSUNG)
                    LivePhotoIdentifyUtil.ModelType.MODEL_HONOR -> encodeHonor(vendor, params, flyMedia)
                    // MODEL_DEFAULT takes the same createOppoLive path as MODEL_OPPO.
                    LivePhotoIdentifyUtil.ModelType.MODEL_DEFAULT -> createOppoLive(vendor, params)
                }
            }
        }

        LiveLogUtils.d("LivePhotoIdentify", "createLivePhoto cost All Time " + (System.currentTimeMillis() - start))
        return ret
    }

    /**
     * A failed cover encode returns its code before any session exists, so nothing needs
     * releasing. After that, the finally releases the session on every exit, including the early
     * flyMedia return. Without flyMedia, the Boolean from b_2.c maps true to 0 and false to 909.
     */
    private fun encodeXiaomi(vendor: VendorLiveCreator, params: CreateParams, flyMediaType: Boolean): Int = with(params) {

        val miStart = System.currentTimeMillis()
        val coverResult = vendor.encode(videoPath, 0, tempFileDir, savePath, coverPath, "xiaomi", callback)

        if (coverResult is EncodeResult.EncodeFailure) return coverResult.code
        val sessionResult = coverResult as EncodeResult.EncodeSuccess
        val session = sessionResult.session

        try {
            if (flyMediaType) {
                return VendorLiveCreator.encodeWithCode(
                        4, 0, session.path, videoPath, savePath, null)
                        .also {
                            // The timing line is logged for every flyMedia result, but the success
                            // line only for 0.
                            LiveLogUtils.d("LivePhotoIdentify", "createMiLive cost time " + (System.currentTimeMillis() - miStart) + " ms fileSize: " + File(videoPath).length() + ")")
                            if (it == 0) {
                                LiveLogUtils.i("LivePhotoIdentify", "create xiaomi livephoto succeed savePath: $savePath")
                            }
                        }
            }

            val success = b_2.c(session.path, videoPath, savePath)
            LiveLogUtils.d("LivePhotoIdentify", "createMiLive cost time " + (System.currentTimeMillis() - miStart) + " ms fileSize: " + File(videoPath).length() + ")")
            return if (success) {
                LiveLogUtils.i("LivePhotoIdentify", "create xiaomi livephoto succeed savePath: $savePath")
                0
            } else 909
        } finally {
            session.release()
        }
    }

    /**
     * Returns the cover failure code, or the encodeWithCode result when flyMedia is on. It returns
     * 906 when VivoLivePhotoFactory gives null, when the SDK encode returns nonzero, or when an
     * IOException is caught. The outer finally releases the session in each of these cases.
     */
    private fun encodeVivo(vendor: VendorLiveCreator, params: CreateParams, flyMediaType: Boolean): Int = with(params) {
        val vivoEncoderSolution = vendor.encode(
                videoPath,
                0,
                tempFileDir,
                savePath,
                coverPath,
                "vivo",
                callback
        )
        if (vivoEncoderSolution is EncodeResult.EncodeFailure) return vivoEncoderSolution.code
        val vivoEncoderSolutionSuccess = vivoEncoderSolution as EncodeResult.EncodeSuccess
        val spec = vivoEncoderSolutionSuccess.session
        try {
            val vivoSolution = spec.spec
            val livePhoto = VivoLivePhotoFactory.create(context)
            if (null == livePhoto) {
                LiveLogUtils.i("LivePhotoIdentify", "create vivo livephoto fail savePath: $savePath VivoLivePhoto is create fail")
                return 906
            }
            val vivoStart = System.currentTimeMillis()

            // Kotlin split with a String delimiter matches it literally, unlike the regex split in
            // encodeHonor. The id is the part of savePath before the first occurrence, or the
            // whole path when the delimiter is absent. For example, delimiter "_" and "/p/a_b.jpg"
            // give "/p/a".
            val livePhotoId = this.savePath.split(vivoSolution.delimiter)[0]

            var imageInputStream: FileInputStream? = null
            var videoInputStream: FileInputStream? = null
            // The inner finally closes whichever streams were opened. So if the second open
            // throws, the first stream is still closed and the method returns 906.
            try {
                if (flyMediaType) {
                    return VendorLiveCreator.encodeWithCode(
                            6, 0, spec.path, videoPath, savePath, null)
                }

                imageInputStream = FileInputStream(videoPath)
                videoInputStream = FileInputStream(spec.path)

                // Only a return of 0 counts as success; any other value falls through to 906 after
                // the streams close.
                val encodeLivePhotoSync = livePhoto.encode(livePhotoId, vivoSolution.tag, videoInputStream, imageInputStream, 0L)
                LiveLogUtils.d("LivePhotoIdentify", "createVivoLive cost time ${System.currentTimeMillis() - vivoStart} ms fileSize: ${(File(videoPath).length())})")
                if (encodeLivePhotoSync == 0) {
                    LiveLogUtils.i("LivePhotoIdentify", "create vivo livephoto succeed savePath: $savePath")
                    return 0
                }
            } catch (e: IOException) {
                LiveLogUtils.e("LivePhotoIdentify", "vivo encodeLivePhotoSync failure, $e savepath:$videoPath")
            } finally {
                imageInputStream?.close()
                videoInputStream?.close()
            }
            return 906
        } finally {
            spec.release()
        }
    }

    /**
     * Always writes through encodeWithCode with first argument 10, whatever the flyMedia flag
     * says. An IOException becomes 911, and the timing line is logged only when the result is 0.
     */
    private fun encodeFlymedia(vendor: VendorLiveCreator, params: CreateParams): Int = with(params) {
        val cover = vendor.encode(videoPath, 0, tempFileDir, savePath, coverPath, "meitu_flymedia", callback)
        if (cover is EncodeResult.EncodeFailure) return cover.code
        cover as EncodeResult.EncodeSuccess
        val session = cover.session
        val start = System.currentTimeMillis()
        try {
            return VendorLiveCreator.encodeWithCode(
                    10, 0, session.path, videoPath, savePath, null)
                    .also {
                        if (it == 0) {
                            LiveLogUtils.d("LivePhotoIdentify", "createMeituFlyMedia cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")")
                        }
                    }
        } catch (e: IOException) {
            LiveLogUtils.e("LivePhotoIdentify", "meitu flymedia encodeLivePhotoSync failure, $e savepath:$videoPath")
            return 911
        } finally {
            session.release()
        }
    }

    /**
     * Returns 0 after the write and verify, passes a nonzero encodeWithCode code through
     * unchanged, and returns 910 on IOException. Once the session exists, the finally releases it
     * and calls cleanup with whatever deleteTemp holds at that moment, which is still true if
     * encodeWithCode failed.
     */
    private fun encodeSamsung(vendor: VendorLiveCreator, params: CreateParams, flyMediaType: Boolean, newApi: Boolean): Int = with(params) {
        val cover = vendor.encode(videoPath, 0, tempFileDir, savePath, coverPath, "samsung", callback)
        if (cover is EncodeResult.EncodeFailure) return cover.code
        cover as EncodeResult.EncodeSuccess
        val session = cover.session
        var tempSave = ""
        var deleteTemp = true
        try {
            val start = System.currentTimeMillis()
            //无保存文件读写权限情况下写入tempSave文件
            tempSave = if (!StorageCheck.hasWritePermission(context, savePath) && Build.VERSION.SDK_INT == 29) {
                tempFileDir + "/livephoto/${System.currentTimeMillis()}.jpg".replace("//", "/")
            } else {
                savePath
            }

            // With flyMedia the write goes through encodeWithCode; otherwise FileCopyUtil.combine
            // joins the cover session file and the video into tempSave.
            if (flyMediaType) {
                val code = VendorLiveCreator.encodeWithCode(
                        if (newApi) 1 else 3, 0, session.path, videoPath, tempSave, null)
                if (code != 0) {
                    return code
                }
            } else {
                FileCopyUtil.combine(session.path, videoPath, tempSave)
            }

            // this value is used for the cleanup if verify() throws
            deleteTemp = tempSave == savePath
            // The Boolean from verify becomes the delete flag that the finally passes to cleanup.
            deleteTemp = vendor.verify(tempSave, savePath)
            LiveLogUtils.d("LivePhotoIdentify",
                    "createSamsung cost time " + (System.currentTimeMillis() - start) + " ms fileSize: " + File(videoPath).length() + ")"
            )

            return 0
        } catch (e: IOException) {
            LiveLogUtils.e("LivePhotoIdentify", "samsung encodeLivePhotoSync failure, $e savepath:$videoPath")
        } finally {
            session.release()
            VendorLiveCreator.cleanup(tempSave, savePath, delete = deleteTemp)
        }
        return 910
    }

    /**
     * Returns the encodeWithCode result when flyMedia is on, and 0 only when
     * HonorLiveEncoder.encode reports true. Every other outcome gives 907: an empty savePath, a
     * false result from encode, or a caught IOException. The finally closes both streams and
     * releases the session on every exit after the cover step.
     */
    private fun encodeHonor(vendor: VendorLiveCreator, params: CreateParams, flyMediaType: Boolean): Int = with(params) {
        val cover = vendor.encode(videoPath, 0, tempFileDir, savePath, coverPath, "honor", callback)
        if (cover is EncodeResult.EncodeFailure) return cover.code
        cover as EncodeResult.EncodeSuccess
        val session = cover.session

        val honorStart = System.currentTimeMillis()
        var honorInputStream: FileInputStream? = null
        var coverInputStream: FileInputStream? = null
        try {
            if (flyMediaType) {
                return VendorLiveCreator.encodeWithCode(
                        8, 0, session.path, videoPath, savePath, null)
            }
            val streams = HonorStreams()
            honorInputStream = FileInputStream(videoPath)
            streams.videoStream = honorInputStream

            coverInputStream = FileInputStream(session.path)
            streams.imageStream = coverInputStream

            // regex split, like java.lang.String.split
            val parentPath = Pattern.compile(session.spec.tag).split(savePath)[0]
            // Parent directories are created only when FileUtils.mkdirsEnabled is set and the
            // split gave a non-empty prefix.
            if (FileUtils.mkdirsEnabled && !TextUtils.isEmpty(parentPath)) {
                File(parentPath).let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            }
            val livephotoTargetFile = if (TextUtils.isEmpty(savePath)) {
                null
            } else {
                File(savePath)
            }
            livephotoTargetFile?.let {
                if (HonorLiveEncoder.encode(it, streams)) {
                    LiveLogUtils.i("LivePhotoIdentify", "create honor livephoto succeed savePath: $savePath")
                    return 0
                }
                // This line is reached only when encode returned false, so the timing is logged
                // for failures alone.
                LiveLogUtils.d("LivePhotoIdentify", "createHonorLive cost time " + (System.currentTimeMillis() - honorStart) + " ms fileSize: " + File(videoPath).length() + ")")
            }
        } catch (e: IOException) {
            LiveLogUtils.e("LivePhotoIdentify", "honor encodeLivePhotoSync failure, $e savepath:$videoPath")
        } finally {
            honorInputStream?.close()
            coverInputStream?.close()
            session.release()
        }
        return 907
    }

    companion object {
        /**
         * With JvmStatic and Throws, Java callers see a static method that declares the checked
         * exceptions it can let through; none of them are caught here.
         */
        @JvmStatic
        @Throws(XMPException::class, IOException::class, InterruptedException::class)
        fun createOppoLive(vendor: VendorLiveCreator, params: CreateParams): Int = with(params) {
            // Keeps the last path segment and removes every occurrence of the three extensions.
            // For example, "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1".
            val fileName = savePath.split("/").last()
                    .replace(".mp4", "")
                    .replace(".jpg", "")
                    .replace(".jpeg", "")
            if (coverPath == null) {
                // Only 905 lets creation go on; any other code from extractCover is returned at
                // once.
                val code = VendorLiveCreator.extractCover(0, videoPath, savePath, fileName)
                if (code != 905) {
                    return code
                }
            } else {
                // The cover has to be in place at savePath before insertAIGCMetaData and the video
                // embed run on that same file.
                FileUtils.copyFile(File(coverPath), File(savePath))
            }
            vendor.insertAIGCMetaData(savePath, videoPath, callback)
            val start = System.currentTimeMillis()
            if (vendor.flyMediaDevice) {
                // On flyMedia devices savePath is both the input and the output, and owner is
                // passed through.
                return VendorLiveCreator.encodeWithCode(5, 0, savePath, videoPath, savePath, owner)
            }
            val creator = OLiveCreator.create(vendor.context, savePath)
            val stream = FileInputStream(videoPath)
            // A null creator yields 904. Otherwise the result of setVideoData is returned
            // unchanged, with 0 meaning success.
            val result = creator?.setVideoData(stream, "video/mp4", 0L, owner, true) ?: 904
            stream.close()
            val cost = System.currentTimeMillis() - start
            val length = File(videoPath).length()
            LiveLogUtils.d("LivePhotoIdentify", "createOppoLive cost time $cost ms fileSize: $length)")
            if (result == 0) {
                LiveLogUtils.i("LivePhotoIdentify", "create oppo livephoto succeed savePath: $savePath")
                LiveLogUtils.d("LivePhotoIdentify", "oppo encodeLivePhotoSync succeed, savepath:$videoPath")
                return result
            }
            LiveLogUtils.e("LivePhotoIdentify", "oppo encodeLivePhotoSync failure, savepath:$videoPath errorCode: $result")
            return result
        }
    }

    /**
     * Holds one creation request. owner defaults to "picchi" and, in this class, only
     * createOppoLive reads it; coverTimeUs defaults to 0.
     */
    data class CreateParams(
            val savePath: String,
            val videoPath: String,
            val coverTimeUs: Long = 0L,
            val owner: String = "picchi",
            val tempFileDir: String,
            val coverPath: String?,
            val callback: SaveCallback?
    ) {
        override fun toString(): String =
                "CreateLivePhotoParams(savePath=$savePath, videoPath=$videoPath, coverTimeUs=$coverTimeUs, owner=$owner, tempFileDir=$tempFileDir, coverPath=$coverPath, fillMetadataAIGCDisseminatorcallback=$callback)"
    }
}
