/*
 * Decides whether an image is a live or motion photo and pulls out its embedded video or its still
 * image. Each call picks one of two routes through useLegacyScheme: vendor-specific checkers
 * (Oplus decoder, Honor codec, vivo factory, Xiaomi checker) with a byte scan for an MP4 ftyp box
 * as the fallback, or the PVG session and decoder, given an integer type from toPvgType.
 * Identification verdicts are cached in two shared key lists, keyed by uriMd5Key, and every access
 * locks the list being touched. A once-only log flag and a support-list cache are also shared
 * across calls. Extracted images get the current time written into their EXIF date tags.
 */
package com.renvozo.library.livephoto.utils

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.renvozo.library.livephoto.create.LivePhotoSupport
import com.renvozo.library.livephoto.log.LiveLogUtils
import com.renvozo.mtlab.PVGLive.PVGLiveDecoder
import com.renvozo.mtlab.PVGLive.PVGLiveSession
import com.vivo.external_livephoto.VivoLivePhotoFactory
import app.livephoto3.LivePhotoUtils
import app.livephoto3.LivePhotoCodec
import honor.MotionPhotoImageExtractor
import app.livephoto3.MotionPhotoParser
import app.livephoto2.DeviceUtils
import app.livephoto2.FileUtils
import liveutils.MotionPhotoExtractor
import app.livephoto2.MotionPhotoPatcher
import motionxmp.MotionLivePhotoChecker
import motionxmp.MotionMetaParser
import app.olive.LivePhotoDecoder
import supportlist.SupportListCache
import vivodecode.DecodeOptions
import xiaomi.XiaomiLivePhotoUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide holder of the shared caches and flags. The nested LivePhotoIdentifier object reads
 * and writes this state from any thread, so each field below is either atomic or guarded by its
 * own monitor.
 */
object LivePhotoIdentifyUtil {
    /**
     * Flipped once by compareAndSet in identifyLivePhotoInternal, so the chosen scheme is logged
     * only for the first identification in the process, however many threads race to it.
     */
    @JvmField
    val legacySchemeLogged = AtomicBoolean(false)

    /**
     * Read only through isInSupportList, which reloads its supportList under the cache's own lock
     * whenever needsReload is set and then clears the flag.
     */
    @JvmField
    val supportCache = SupportListCache()

    /**
     * MD5 keys, from uriMd5Key, of sources already judged LIVE. Every access in this object
     * synchronizes on the list itself. Nothing here removes entries, so the list grows by one for
     * each distinct uri and size pair judged live.
     */
    @JvmField
    val liveUriKeys = ArrayList<String>()

    /**
     * Counterpart of liveUriKeys for NOT_LIVE verdicts, under the same locking rule. NEED_RETRY
     * results go into neither list, so such sources are probed again on the next call.
     */
    @JvmField
    val nonLiveUriKeys = ArrayList<String>()

    /**
     * Holds the public entry points identifyLivePhoto, convertLivePhotoToMp4 and extractImage,
     * together with the vendor checks and PVG helpers they dispatch to.
     */
    object LivePhotoIdentifier {

        // Builds the cache key as the lowercase MD5 hex of "uri:size". For example, a 4096-byte
        // content uri gives "<uri>:4096", hashed to 32 hex characters. A null uri, or a size that
        // cannot be read, uses "unknown" for the size part. Because the size is part of the key,
        // the same uri pointing at a file of a new length gets a fresh verdict. If MD5 is
        // unavailable the !! throws, and identifyLivePhotoInternal turns that into NEED_RETRY.
        fun uriMd5Key(context: Context, uri: Uri?): String {
            var sizeKey = "unknown"
            if (uri != null) {
                try {
                    val fileSize = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                        // AssetFileDescriptor.length is UNKNOWN_LENGTH (-1) when the descriptor
                        // spans the whole file, so the parcel descriptor's statSize is used
                        // instead.
                        if (it.length >= 0) it.length else it.parcelFileDescriptor.statSize
                    }
                    if (fileSize != null) {
                        sizeKey = "$fileSize"
                    }
                } catch (e: Exception) {
                    // the size part of the key stays "unknown"
                }
            }
            val key = "$uri:$sizeKey"
            return getMD5String(key.toByteArray())!!
        }

        // Returns null only when no MD5 provider exists. Otherwise it returns 32 lowercase hex
        // characters, two per digest byte.
        private fun getMD5String(data: ByteArray): String? {
            val digestBytes: ByteArray = try {
                MessageDigest.getInstance("MD5").run {
                    update(data)
                    digest()
                }
            } catch (e: NoSuchAlgorithmException) {
                return null
            }
            val sb = StringBuilder()
            for (b in digestBytes) {
                // Writes the high nibble and then the low nibble, each masked to 0..15, so sign
                // extension cannot leak in and leading zeros are kept. Byte -1 (0xFF) gives "ff",
                // and byte 0x0A gives "0a" rather than "a".
                sb.append(Integer.toHexString(b.toInt() shr 4 and 0x0F))
                sb.append(Integer.toHexString(b.toInt() and 0x0F))
            }
            return sb.toString()
        }

        // Writes the video part of the source to mp4Path and reports success. On the legacy route
        // it tries the Oplus decoder, then the Honor codec, then the vivo factory, then an ftyp
        // scan, and returns at the first success. Any exception there is printed and false is
        // returned. The PVG route delegates to extractMp4UsePvg with the mapped type.
        fun convertLivePhotoToMp4(context: Context, inputUri: Uri?, mp4Path: String, mType: ModelType): Boolean {
            LiveLogUtils.d(LOG_TAG, "convertLivePhoto2MP4  modelType： " + mType.name)

            // Only the PVG branch assigns this, so every legacy exit that returns it returns
            // false.
            var writtenToDisk = false

            if (useLegacyScheme(mType)) {
                try {
                    // Runs for MODEL_OPPO and also for any device DeviceUtils reports as Oppo,
                    // whatever type was passed.
                    if (mType == ModelType.MODEL_OPPO || DeviceUtils.isOppoDevice()) {
                        if (isOplusLivePhoto(context, inputUri)) {
                            val decoder = if (inputUri == null) {
                                LivePhotoDecoder.createFromContext(context)
                            } else {
                                LivePhotoDecoder.createFromUri(context, inputUri)
                            }
                            // The decoder is decoded first, and only then is the transcoded video
                            // stream requested and copied from offset 0 into mp4Path.
                            decoder.decode()
                            val outMp4 = FileOutputStream(mp4Path)
                            val mp4Stream = decoder.getTranscodeVideoStream()
                            mp4Stream?.use {
                                writeMp4Data(0, it, mp4Path)
                                it.close()
                            }
                            outMp4.close()
                            // True only when a transcode stream existed. Otherwise control falls
                            // through to the Honor, vivo and scan attempts.
                            if (mp4Stream != null) {
                                return true
                            }
                        }
                    }

                    // Entered by type or by a case-insensitive manufacturer match.
                    // isHonorLivePhoto still requires an SDK above TIRAMISU and an exact "HONOR"
                    // manufacturer string.
                    if (mType == ModelType.MODEL_HONOR || Build.MANUFACTURER.equals("honor", true)) {
                        if (isHonorLivePhoto(context, inputUri)) {
                            val extracted = if (inputUri != null) {
                                LivePhotoCodec.extractVideo(context, inputUri, File(mp4Path))
                            } else {
                                LivePhotoCodec.extractVideoFromPath("", File(mp4Path))
                            }
                            if (extracted) {
                                return true
                            }
                        }
                    }
                    if (isVivoLivePhoto(context, inputUri)) {

                        // Splits mp4Path into the text after the last "/" and the text before that
                        // name. For "/sdcard/out/a.mp4" this gives fileName "a.mp4" and dirPath
                        // "/sdcard/out/", which the vivo decoder takes separately.
                        val path = mp4Path.split("/")
                        val fileName = path[path.size - 1]
                        val dirPath = mp4Path.split(fileName)[0]

                        val factory = VivoLivePhotoFactory.create(context)
                        val decode = if (inputUri != null) {
                            factory.decode(inputUri, dirPath, fileName, DecodeOptions())
                        } else {
                            factory.decode("", dirPath, fileName, DecodeOptions())
                        }
                        // A null decode result means failure. Any non-null result is taken as
                        // success.
                        decode ?: return writtenToDisk
                        return true
                    }

                    // Fall back to searching the file for an embedded mp4 header
                    val startTime = System.currentTimeMillis()
                    val stream = if (inputUri == null) {
                        FileInputStream("")
                    } else {
                        context.contentResolver.openInputStream(inputUri)
                    }
                    if (stream == null) {
                        return writtenToDisk
                    }

                    // The scan buffer is the smaller of the source length and MAX_CHUNK, or
                    // MAX_CHUNK when the length reads as 0. A 4 MiB file gets a 4 MiB buffer,
                    // while a 40 MiB file gets 15 MiB, so a box starting after the first 15 MiB is
                    // not found here.
                    val totalLength = getSourceLength()
                    val chunkSize =
                        if (totalLength != 0L) Math.min(totalLength, MAX_CHUNK).toInt() else MAX_CHUNK.toInt()
                    val buffer = ByteArray(chunkSize)

                    // A single read may return fewer bytes than asked for, so readFully loops
                    // until the buffer is full or the stream ends.
                    readFully(stream, buffer)
                    // Tests every offset in turn, and the first one where hasFtypBoxAt matches
                    // wins.
                    for (offset in 0 until chunkSize) {
                        if (hasFtypBoxAt(offset, buffer)) {
                            // The first stream has already been read past the match, so it is
                            // closed and a fresh one is opened. writeMp4Data then skips offset
                            // bytes, which makes the output begin at the ftyp box's size field.
                            stream.close()
                            val fileInputStream = if (inputUri == null) {
                                FileInputStream("")
                            } else {
                                context.contentResolver.openInputStream(inputUri)
                            } ?: return writtenToDisk
                            writeMp4Data(offset, fileInputStream, mp4Path)
                            val endTime = System.currentTimeMillis()
                            LiveLogUtils.d(
                                LOG_TAG, "convert cost time：" + (endTime - startTime) + " path: "
                                        + inputUri?.path)
                            fileInputStream.close()
                            return true
                        }
                    }
                    LiveLogUtils.d(
                        LOG_TAG, "convert fail, file has no mp4 data path: " + inputUri?.path
                    )
                    stream.close()
                    // Reached when no offset in the scanned window matched.
                    return false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    // The PVG route. An exception leaves writtenToDisk false.
                    writtenToDisk = extractMp4UsePvg(context, inputUri, mp4Path, toPvgType(mType))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return writtenToDisk
        }

        // Collapses the tri-state verdict into a Boolean, so NEED_RETRY reads as false here. Only
        // the internal result tells an undecided probe apart from a real negative.
        fun identifyLivePhoto(context: Context, path: Uri?, mType: ModelType): Boolean {
            return when (identifyLivePhotoInternal(context, path, mType)) {
                IdentifyResult.LIVE -> true
                IdentifyResult.NOT_LIVE -> false
                IdentifyResult.NEED_RETRY -> false
            }
        }

        // Checks the verdict caches, then the name and size pre-checks, then either byte sniffing
        // or the PVG probe. LIVE and NOT_LIVE are recorded under the source's key, and NEED_RETRY
        // is never recorded.
        private fun identifyLivePhotoInternal(castContext: Context, path: Uri?, mType: ModelType): IdentifyResult {
            try {
                // Results are cached per uri and size
                val uriKey = uriMd5Key(castContext, path)
                // The live list is consulted first. A key is added to only one list per
                // identification, and each list is locked on its own, never both together.
                if (synchronized(liveUriKeys) { liveUriKeys.contains(uriKey) }) {
                    return IdentifyResult.LIVE
                }
                if (synchronized(nonLiveUriKeys) { nonLiveUriKeys.contains(uriKey) }) {
                    return IdentifyResult.NOT_LIVE
                }

                try {
                    val type = ""
                    if (!TextUtils.isEmpty(type)) {
                        if (!type.endsWith(".jpg") && !type.endsWith(".jpeg") && !type.endsWith(".heic") &&
                            !type.endsWith(".avif")
                        ) {
                            return IdentifyResult.NOT_LIVE
                        }
                    }

                    if (!TextUtils.isEmpty(type)) {
                        val fileLen = getSourceLength()
                        if (mType != ModelType.MODEL_VIVO) {
                            if (fileLen < 300 * 1024) {
                                return IdentifyResult.NOT_LIVE
                            }
                        }
                    }
                } catch (e: Exception) {
                    return IdentifyResult.NEED_RETRY
                }

                val useLegacy = useLegacyScheme(mType)
                // compareAndSet lets exactly one caller across threads log the scheme choice.
                if (legacySchemeLogged.compareAndSet(false, true)) {
                    LiveLogUtils.w(LOG_TAG, "identifyLivePhoto 使用旧方案识别: $useLegacy, modelType: ${mType.name}")
                }

                // The legacy route yields a Boolean and is always cached. Errors inside
                // identifyBySniffing are caught there and come back as false, so they are stored
                // as NOT_LIVE until the uri or size changes.
                return if (useLegacy) {
                    val result = identifyBySniffing(castContext, path, mType)
                    if (result) synchronized(liveUriKeys) { liveUriKeys.add(uriKey) }
                    else synchronized(nonLiveUriKeys) { nonLiveUriKeys.add(uriKey) }
                    if (result) IdentifyResult.LIVE else IdentifyResult.NOT_LIVE
                } else {
                    val result = identifyByProbe(castContext, path, mType)
                    when (result) {
                        IdentifyResult.LIVE -> synchronized(liveUriKeys) { liveUriKeys.add(uriKey) }
                        IdentifyResult.NOT_LIVE -> synchronized(nonLiveUriKeys) { nonLiveUriKeys.add(uriKey) }
                        // Left out of both lists, so the next call runs the probe again.
                        IdentifyResult.NEED_RETRY -> { }
                    }
                    result
                }
            } catch (e: Exception) {
                // Also covers failures inside uriMd5Key, for example an unavailable MD5, which
                // would otherwise escape to the caller.
                return IdentifyResult.NEED_RETRY
            }
        }

        // Writes the still image of the source to outputPath. On the legacy route it tries the
        // vivo export, then the block for the given model type, then an ftyp scan if nothing has
        // succeeded yet. On either route a success is followed by setExifDateTime, and a failure
        // there turns the overall result into false.
        fun extractImage(context: Context, inputUri: Uri?, outputPath: String, modelType: ModelType): Boolean {
            var extractSuccess = false

            if (useLegacyScheme(modelType)) {

                if (isVivoLivePhoto(context, inputUri)) {
                    val factory = VivoLivePhotoFactory.create(context)
                    val pathParts = outputPath.split("/")
                    val fileName = pathParts[pathParts.size - 1]
                    val baseDir = outputPath.split(fileName)[0]
                    // Drops the last four characters as an extension, so "a.jpg" becomes "a",
                    // because exportImage receives the base name separately from the directory.
                    val actualFileName = fileName.substring(0, fileName.length - 4)
                    val imagePath = if (inputUri != null) {
                        factory.exportImage(inputUri, baseDir, actualFileName)
                    } else {
                        factory.exportImage(
                            "", baseDir, actualFileName
                        )
                    }

                    // Success here means exportImage returned a non-empty path.
                    extractSuccess = !TextUtils.isEmpty(imagePath)
                }
                // Runs even when the vivo export has already succeeded, and a branch that assigns
                // extractSuccess replaces that earlier value.
                when (modelType) {
                    ModelType.MODEL_OPPO -> {
                        if (isOplusLivePhoto(context, inputUri)) {
                            val opDecoder = if (inputUri == null) {
                                LivePhotoDecoder.createFromContext(context)
                            } else {
                                LivePhotoDecoder.createFromUri(context, inputUri)
                            }

                            // canDecode gates the decode. After decode, the image part is pulled
                            // from a separately opened source stream.
                            if (opDecoder.canDecode()) {
                                val pr = opDecoder.decode()
                                if (inputUri == null) {
                                    val imageStream = pr?.imageInfo()?.extractImage(FileInputStream(""))
                                    if (imageStream != null) {
                                        writeMp4Data(0, imageStream, outputPath)
                                    }
                                } else {
                                    // The decoded result locates the image inside a freshly opened
                                    // copy of the source. writeMp4Data at offset 0 then copies the
                                    // extracted stream unchanged to outputPath.
                                    context.contentResolver.openInputStream(inputUri)?.use { stream ->
                                        val imageStream = pr?.imageInfo()?.extractImage(stream)
                                        imageStream?.use {
                                            writeMp4Data(0, it, outputPath)
                                        }
                                    }
                                }
                                extractSuccess = true
                            }
                        }
                    }
                    ModelType.MODEL_XIAOMI -> {
                        getSourceLength()
                        if (isInSupportList(context)) {
                            var isLiveImage = false

                            if (inputUri != null) {
                                var ismi: InputStream? = null
                                try {
                                    // The photo counts as live if the checker says so, or failing
                                    // that if its XMP motion metadata has a video offset above 0
                                    // and a motion flag of 1.
                                    ismi = XiaomiLivePhotoUtils.openUriStream(context, inputUri)
                                    val liveChecker = MotionLivePhotoChecker(ismi)
                                    isLiveImage = XiaomiLivePhotoUtils.isLivePhoto(liveChecker)
                                    if (!isLiveImage) {
                                        // Fall back to the motion photo metadata
                                        val xmpMeta = liveChecker.readXmpMeta()
                                        if (xmpMeta != null) {
                                            val motionMeta = MotionMetaParser.parse(xmpMeta)
                                            if (motionMeta != null && motionMeta.videoOffset > 0 &&
                                                motionMeta.motionFlag == 1
                                            ) {
                                                isLiveImage = true
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // Runs in finally, so the uri stream is closed whether
                                    // detection succeeds, fails or throws.
                                    XiaomiLivePhotoUtils.closeQuietly(ismi)
                                }
                            } else {
                                try {
                                    isLiveImage = XiaomiLivePhotoUtils.isLivePhoto(MotionLivePhotoChecker(""))
                                    if (!isLiveImage) {
                                        val motionMeta = MotionMetaParser.parseSource()
                                        if (motionMeta != null && motionMeta.videoOffset > 0 &&
                                            motionMeta.motionFlag == 1
                                        ) {
                                            isLiveImage = true
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            if (isLiveImage) {
                                val motionMeta = MotionMetaParser.parseSource()
                                if (motionMeta != null && motionMeta.videoOffset > 0) {
                                    File("").length()
                                }
                                extractSuccess = false
                            }
                        }
                    }
                    // For Honor sources, live-photo format files get their leading image bytes
                    // copied, and otherwise the motion-photo extractor is used when LivePhotoCodec
                    // reports support. Each helper consumes the stream it is given, so the uri is
                    // reopened for every step.
                    ModelType.MODEL_HONOR -> {
                        val isHonor = isHonorLivePhoto(context, inputUri)
                        if (isHonor) {
                            val imageFile = File(outputPath)
                            extractSuccess = if (inputUri != null) {
                                Log.d(HONOR_LOG_TAG, "extractImage uri")
                                if (context.contentResolver.openInputStream(inputUri).use { LivePhotoUtils.isLivePhoto(it) }) {
                                    val contentResolver = context.contentResolver
                                    val stream = contentResolver.openInputStream(inputUri)
                                    if (stream != null) {
                                        // getMediaLength gives the length of the image part at the
                                        // start of the file, and copyFirstBytes writes exactly
                                        // that many bytes from a fresh stream to imageFile.
                                        val imageRange = stream.use { LivePhotoUtils.getMediaLength(it) }
                                        contentResolver.openInputStream(inputUri).use {
                                            LivePhotoUtils.copyFirstBytes(it, imageRange, imageFile)
                                        }
                                    } else {
                                        false
                                    }
                                } else if (LivePhotoCodec.motionPhotoSupported) {
                                    context.contentResolver.openInputStream(inputUri).use {
                                        MotionPhotoImageExtractor.extract(it, imageFile)
                                    }
                                } else {
                                    false
                                }
                            } else {
                                Log.d(HONOR_LOG_TAG, "extractImage path")
                                if (TextUtils.isEmpty("")) {
                                    throw NullPointerException("input param is invalid")
                                }
                                if (LivePhotoUtils.isLivePhoto(FileInputStream(File("")))) {
                                    val imageRange = LivePhotoUtils.getMediaLength(FileInputStream(""))
                                    LivePhotoUtils.copyFirstBytes(FileInputStream(""), imageRange, imageFile)
                                } else if (LivePhotoCodec.motionPhotoSupported) {
                                    MotionPhotoImageExtractor.extract(FileInputStream(""), imageFile)
                                } else {
                                    false
                                }
                            }
                        }
                    }
                    else -> {}
                }

                // Fallback for every model when nothing above has set extractSuccess. It uses the
                // same single-buffer ftyp scan as convertLivePhotoToMp4, capped at MAX_CHUNK.
                if (!extractSuccess) {
                    try {
                        val startTime = System.currentTimeMillis()
                        var stream: InputStream = if (inputUri == null) {
                            FileInputStream("")
                        } else {
                            context.contentResolver.openInputStream(inputUri)
                        } ?: return false

                        val fileSize = getSourceLength()
                        val bufferSize = if (fileSize != 0L) {
                            Math.min(fileSize, MAX_CHUNK).toInt()
                        } else {
                            MAX_CHUNK.toInt()
                        }
                        val buffer = ByteArray(bufferSize)

                        readFully(stream, buffer)
                        for (offset in 0 until bufferSize) {
                            if (hasFtypBoxAt(offset, buffer)) {
                                stream.close()
                                stream = if (inputUri == null) {
                                    FileInputStream("")
                                } else {
                                    context.contentResolver.openInputStream(inputUri)
                                } ?: return false
                                // The bytes from the matched box onward go to outputPath + "temp".
                                // MotionPhotoPatcher.rewriteFile then produces outputPath from
                                // that file, and the temporary file is deleted afterwards.
                                val tempPath = outputPath + "temp"
                                FileUtils.writeBytes(offset, stream, tempPath)
                                MotionPhotoPatcher.rewriteFile(tempPath, outputPath)
                                FileUtils.deleteFile(tempPath)
                                LiveLogUtils.d(
                                    LOG_TAG, "convert cost time：" + (System.currentTimeMillis() - startTime) + " path: "
                                            + inputUri?.path
                                )
                                extractSuccess = true
                                // Stops at the first matching offset.
                                break
                            }
                        }

                        LiveLogUtils.d(
                            LOG_TAG, "convert fail, file has no mp4 data path: " + inputUri?.path
                        )

                        stream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed EXIF write turns an otherwise successful extraction into false.
                if (extractSuccess) {
                    extractSuccess = setExifDateTime(outputPath)
                }
            } else {
                try {
                    // The PVG route. Any exception leaves extractSuccess false.
                    extractSuccess = extractImageUsePvg(context, inputUri, outputPath, toPvgType(modelType))
                    if (extractSuccess) {
                        extractSuccess = setExifDateTime(outputPath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return extractSuccess
        }

        // Legacy identification. OPPO, XIAOMI and HUAWEI each try their own check and fall through
        // to the vivo check and then a chunked ftyp scan when it fails. VIVO and HONOR return
        // their checker's answer directly, and other types go straight to the fallback. Exceptions
        // are printed and give false.
        fun identifyBySniffing(castContext: Context, path: Uri?, mType: ModelType): Boolean {
            try {
                val startTime = System.currentTimeMillis()

                when (mType) {
                    ModelType.MODEL_OPPO -> {
                        if (isOplusLivePhoto(castContext, path)) {
                            return true
                        }
                    }
                    ModelType.MODEL_XIAOMI -> {
                        getSourceLength()
                        if (isInSupportList(castContext)) {
                            return true
                        }
                    }
                    ModelType.MODEL_HUAWEI -> {
                        // A null stream from the resolver returns false straight away, and use
                        // closes the stream after the signature check.
                        val stream = if (path == null) FileInputStream("")
                        else castContext.contentResolver.openInputStream(path) ?: return false
                        stream.use {
                            val buffer = ByteArray(34)
                            it.skip(1)
                            // Skipping one byte means buffer[0..32] holds file bytes 1..33. Bytes
                            // 18..25 of the buffer are not compared, and buffer[33] is never
                            // filled. A single read may return fewer than 33 bytes, in which case
                            // the rest stays zero.
                            it.read(buffer, 0, 33)
                            // Thirteen spaces, "LIVE_", then spaces at 26..32
                            if (buffer[0].toInt() == 32 && buffer[1].toInt() == 32 && buffer[2].toInt() == 32 &&
                                buffer[3].toInt() == 32 && buffer[4].toInt() == 32 && buffer[5].toInt() == 32 &&
                                buffer[6].toInt() == 32 && buffer[7].toInt() == 32 && buffer[8].toInt() == 32 &&
                                buffer[9].toInt() == 32 && buffer[10].toInt() == 32 && buffer[11].toInt() == 32 &&
                                buffer[12].toInt() == 32 && buffer[13].toInt() == 76 && buffer[14].toInt() == 73 &&
                                buffer[15].toInt() == 86 && buffer[16].toInt() == 69 && buffer[17].toInt() == 95 &&
                                buffer[26].toInt() == 32 && buffer[27].toInt() == 32 && buffer[28].toInt() == 32 &&
                                buffer[29].toInt() == 32 && buffer[30].toInt() == 32 && buffer[31].toInt() == 32 &&
                                buffer[32].toInt() == 32
                            ) {
                                val endTime = System.currentTimeMillis()
                                LiveLogUtils.d(
                                    LOG_TAG, "livePhoto identify succeed ModelType：" + mType.name
                                            + " cost time：" + (endTime - startTime) + " path: "
                                )
                                return true
                            }
                        }
                    }
                    ModelType.MODEL_VIVO -> {
                        return isVivoLivePhoto(castContext, path)
                    }
                    ModelType.MODEL_HONOR -> {
                        return isHonorLivePhoto(castContext, path)
                    }
                    else -> {}
                }

                if (mType == ModelType.MODEL_VIVO || mType == ModelType.MODEL_HONOR) {
                    val endTime = System.currentTimeMillis()
                    LiveLogUtils.d(
                        LOG_TAG, "identify fail，file has no mp4 data cost time：" + (endTime - startTime) + " path: "
                    )
                    return false
                }
                // Applied for every type that reaches here, not only VIVO.
                if (isVivoLivePhoto(castContext, path)) {
                    return true
                }

                // Scan the file chunk by chunk, keeping the last 20 bytes so a header across chunks is found
                val csData = ByteArray(8192)
                val mp4HeadLength = 4
                var sourceOffset = 0
                var totalLength = 0

                var buffer: InputStream

                val uriStartTime = System.currentTimeMillis()
                buffer = if (path == null) {
                    FileInputStream("")
                } else {
                    castContext.contentResolver.openInputStream(path) ?: return false
                }
                buffer.use {
                    // The first two bytes are consumed and not scanned, and a source shorter than
                    // two bytes counts as not live.
                    if (it.read(ByteArray(2)) != 2) {
                        return false
                    }

                    // Carries the last 20 bytes of the previous chunk, starting as zeros. data is
                    // this carry followed by the new chunk, so a box that straddles a chunk
                    // boundary is still seen whole.
                    val csDataHeader = ByteArray(4 + 16)
                    var offset = 0
                    while (it.read(csData).apply { offset = this } != -1) {
                        sourceOffset = offset
                        val data = ByteArray(csDataHeader.size + sourceOffset)
                        System.arraycopy(csDataHeader, 0, data, 0, csDataHeader.size)
                        System.arraycopy(csData, 0, data, csDataHeader.size, sourceOffset)

                        // hasFtypBoxAt needs 16 bytes past its index. data holds 20 + n bytes, so
                        // indices up to n + 3 leave at least 17, and for n = 8192 the loop tests
                        // indices 0..8195.
                        for (i in 0 until sourceOffset + mp4HeadLength) {
                            if (hasFtypBoxAt(i, data)) {
                                val endTime = System.currentTimeMillis()
                                LiveLogUtils.d(
                                    LOG_TAG, "livePhoto succeed ModelType：" + mType.name + " cost time："
                                            + (endTime - uriStartTime) + " path: "
                                )
                                return true
                            }
                        }

                        // With a full chunk the carry becomes its last 20 bytes: for n = 8192
                        // these are chunk bytes 8172..8191. With a short chunk, say n = 5, carry
                        // bytes 5..19 move to 0..14 and the 5 new bytes fill 15..19.
                        if (sourceOffset >= mp4HeadLength + 16) {
                            System.arraycopy(
                                csData, sourceOffset - mp4HeadLength - 16, csDataHeader, 0, csDataHeader.size
                            )
                        } else {
                            val headerOffset = csDataHeader.size - sourceOffset
                            System.arraycopy(csDataHeader, sourceOffset, csDataHeader, 0, headerOffset)
                            System.arraycopy(csData, 0, csDataHeader, headerOffset, sourceOffset)
                        }
                        totalLength += sourceOffset
                        // Counts only chunk bytes, not the two skipped ones. After 25 MiB the scan
                        // stops and the source is reported as not live.
                        if (totalLength >= MAX_SCAN_BYTES) {
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        // PVG-based identification. It runs the name and size pre-checks, then defers to
        // probeWithPvg with the mapped type, and any exception gives NEED_RETRY.
        fun identifyByProbe(castContext: Context, path: Uri?, mType: ModelType): IdentifyResult {
            try {
                val type = ""
                if (!TextUtils.isEmpty(type)) {
                    if (!type.endsWith(".jpg") && !type.endsWith(".jpeg") &&
                        !type.endsWith(".heic") && !type.endsWith(".avif")
                    ) {
                        LiveLogUtils.d(LOG_TAG, "identify fail，livePhoto need end with .jpg")
                        return IdentifyResult.NOT_LIVE
                    }
                }

                if (!TextUtils.isEmpty(type)) {
                    val fileLen = getSourceLength()
                    if (mType != ModelType.MODEL_VIVO) {
                        if (fileLen < 300 * 1024) {
                            return IdentifyResult.NOT_LIVE
                        }
                    }
                }

                return probeWithPvg(castContext, path, toPvgType(mType))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return IdentifyResult.NEED_RETRY
        }

        // Always false unless the SDK is above TIRAMISU and Build.MANUFACTURER equals "HONOR"
        // exactly, case included. After that, the live-photo format check comes first, and a
        // motion-photo parse with flag 1 is the fallback when LivePhotoCodec reports motion-photo
        // support.
        fun isHonorLivePhoto(context: Context, uri: Uri?): Boolean {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU
                || "HONOR" != Build.MANUFACTURER
            ) {
                return false
            }
            return if (uri != null) {
                Log.d(HONOR_LOG_TAG, "enter isLivePhoto by uri")
                val result = context.contentResolver.openInputStream(uri).use { LivePhotoUtils.isLivePhoto(it) }
                if (!result && LivePhotoCodec.motionPhotoSupported) {
                    context.contentResolver.openInputStream(uri)?.use {
                        val item_info = MotionPhotoParser.parse(it)
                        // Returning inside use exits the whole function after the stream is
                        // closed, so the parse result overrides the earlier negative.
                        return if (item_info?.motionPhotoFlag == 1) true else false
                    }
                }
                result
            } else {
                Log.d(HONOR_LOG_TAG, "enter isLivePhoto by path")
                if (TextUtils.isEmpty("")) {
                    throw NullPointerException("input param is invalid")
                }
                if (!File("").exists()) {
                    throw FileNotFoundException("file not exists")
                }
                val result = LivePhotoUtils.isLivePhoto(File("").inputStream())
                if (!result && LivePhotoCodec.motionPhotoSupported) {
                    File("").inputStream().use {
                        val item_info = MotionPhotoParser.parse(it)
                        return if (item_info?.motionPhotoFlag == 1) true else false
                    }
                }
                result
            }
        }

        // Writes the video to mp4Path using PVG. Type 6 first runs a quick probe with type 9. A
        // probe result of 4 sends the work to MotionPhotoExtractor, chosen by uri scheme, and
        // never reaches the decoder. Otherwise a decoder is opened, and a vendor of 6 on a model
        // missing from useVivoHdrParseList is handed to the vivo factory. Every other case uses
        // extractVideoToFile, where an error code of 0 means success.
        fun extractMp4UsePvg(context: Context, inputUri: Uri?, mp4Path: String, pvgType: Int): Boolean {
            // 6 is the vivo type
            if (pvgType == 6) {
                val quick = if (inputUri != null) {
                    PVGLiveSession.quickProbeMotionPhotoFile(inputUri.toString(), 9)
                } else {
                    PVGLiveSession.quickProbeMotionPhotoFile("", 9)
                }
                if (quick == 4) {
                    try {
                        if (MotionPhotoExtractor.extractVideoFromPath("", mp4Path)) {
                            return true
                        }
                        // Only "file" and "content" schemes are handled, compared ignoring case.
                        // Any other scheme gives false.
                        if (inputUri != null) {
                            return if (inputUri.scheme.equals("file", ignoreCase = true)) {
                                MotionPhotoExtractor.extractVideoFromPath(inputUri.path, mp4Path)
                            } else if (inputUri.scheme.equals("content", ignoreCase = true)) {
                                MotionPhotoExtractor.extractVideoFromUri(context, inputUri, mp4Path)
                            } else {
                                false
                            }
                        }
                    } catch (e: Exception) {
                        // treated as a failed extraction
                    }
                    // Reached when the extractor throws or a null uri finds no video. The decoder
                    // is not tried.
                    return false
                }

                LivePhotoSupport.config.initContext(context)
                val decoder = PVGLiveDecoder()
                try {
                    if (inputUri != null) {
                        decoder.openFile(inputUri.toString(), pvgType)
                    } else {
                        decoder.openFile("", pvgType)
                    }

                    // The decoder's vendor is read only after openFile. The MMKV-backed config is
                    // reloaded before its model list is checked.
                    if (decoder.vendor() == 6) {
                        LivePhotoSupport.config.loadFromMmkv()
                        if (!LivePhotoSupport.config.useVivoHdrParseList.contains(Build.MODEL)) {

                            val path = mp4Path.split("/")
                            val fileName = path[path.size - 1]
                            val dirPath = mp4Path.split(fileName)[0]

                            val factory = VivoLivePhotoFactory.create(context)
                            val decode = if (inputUri != null) {
                                factory.decode(inputUri, dirPath, fileName, DecodeOptions())
                            } else {
                                factory.decode("", dirPath, fileName, DecodeOptions())
                            }
                            decode ?: return false
                            return true
                        }
                    }

                    val errorCode = decoder.extractVideoToFile(mp4Path)
                    LiveLogUtils.e(LOG_TAG, "extractLivePhotoUsePVG errorCode: $errorCode")
                    return errorCode == 0
                } finally {
                    // release runs first, and the nested finally makes close run even if release
                    // throws.
                    try {
                        decoder.release()
                    } finally {
                        decoder.close()
                    }
                }
            } else {
                LivePhotoSupport.config.initContext(context)
                val decoder = PVGLiveDecoder()
                try {
                    if (inputUri != null) {
                        decoder.openFile(inputUri.toString(), pvgType)
                    } else {
                        decoder.openFile("", pvgType)
                    }
                    val errorCode = decoder.extractVideoToFile(mp4Path)
                    LiveLogUtils.e(LOG_TAG, "extractLivePhotoMp4UsePVG errorCode: $errorCode")
                    return errorCode == 0
                } finally {
                    try {
                        decoder.release()
                    } finally {
                        decoder.close()
                    }
                }
            }
        }

        // Writes the still image to imgPath. Type 6 whose quick probe returns 4 is handled by
        // MotionPhotoExtractor or, for content uris, by passing the whole source stream to
        // FileUtils.saveStream. Every other case, including type 6 with another probe result,
        // falls through to the decoder's extractImageToFile, where an error code of 0 means
        // success.
        fun extractImageUsePvg(context: Context, inputUri: Uri?, imgPath: String, pvgType: Int): Boolean {
            // 6 is the vivo type
            if (pvgType == 6) {
                val quick = if (inputUri != null) {
                    PVGLiveSession.quickProbeMotionPhotoFile(inputUri.toString(), 9)
                } else {
                    PVGLiveSession.quickProbeMotionPhotoFile("", 9)
                }
                if (quick == 4) {
                    try {
                        if (MotionPhotoExtractor.extractImageFromPath("", imgPath)) {
                            return true
                        }
                        if (inputUri == null) {
                            return false
                        }
                        return if (inputUri.scheme.equals("file", ignoreCase = true)) {
                            MotionPhotoExtractor.extractImageFromPath(inputUri.path, imgPath)
                        } else if (inputUri.scheme.equals("content", ignoreCase = true)) {
                            val inputStream = context.contentResolver.openInputStream(inputUri)
                                ?: return false
                            inputStream.use {
                                FileUtils.saveStream(it, imgPath, false)
                            }
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        // An exception on the probe-4 path gives false without trying the decoder.
                        return false
                    }
                }
            }

            LivePhotoSupport.config.initContext(context)
            val decoder = PVGLiveDecoder()
            try {
                if (inputUri != null) {
                    decoder.openFile(inputUri.toString(), pvgType)
                } else {
                    decoder.openFile("", pvgType)
                }
                val errorCode = decoder.extractImageToFile(imgPath)
                LiveLogUtils.e(LOG_TAG, "extractLivePhotoUsePVG errorCode: $errorCode")
                return errorCode == 0
            } finally {
                try {
                    decoder.release()
                } finally {
                    decoder.close()
                }
            }
        }

        // Maps the quick-probe code to a verdict. 1 is LIVE and 2 is NOT_LIVE. 3 opens a full
        // decoder and uses isMotionPhoto for LIVE or NOT_LIVE. 5 opens a decoder but answers
        // NEED_RETRY instead of NOT_LIVE. 4 is LIVE only when the MotionPhotoExtractor pre-check
        // passed. Any other code gives NEED_RETRY.
        fun probeWithPvg(context: Context, inputUri: Uri?, pvgType: Int): IdentifyResult {
            LivePhotoSupport.config.initContext(context)
            val startTime = System.currentTimeMillis()
            var actualPvgType = pvgType
            var result = false
            // 6 is the vivo type; such motion photos are probed as type 9
            if (pvgType == 6) {
                // Only type 6 runs this pre-check. For example, a content uri that
                // isMotionPhotoUri accepts switches the probe to type 9 and sets result.
                try {
                    if (MotionPhotoExtractor.isMotionPhotoPath("")) {
                        result = true
                    } else if (null != inputUri) {
                        if (inputUri.scheme.equals("file", ignoreCase = true)) {
                            result = MotionPhotoExtractor.isMotionPhotoPath(inputUri.path)
                        } else if (inputUri.scheme.equals("content", ignoreCase = true)) {
                            result = MotionPhotoExtractor.isMotionPhotoUri(context, inputUri)
                        }
                    }
                } catch (e: Exception) {
                    // treated as not a motion photo
                }
                if (result) {
                    actualPvgType = 9
                }
            }
            val quick = if (null != inputUri) {
                PVGLiveSession.quickProbeMotionPhotoFile(inputUri.toString(), actualPvgType)
            } else {
                PVGLiveSession.quickProbeMotionPhotoFile("", actualPvgType)
            }
            val identifyResult = when (quick) {
                1 -> {
                    IdentifyResult.LIVE
                }
                2 -> {
                    IdentifyResult.NOT_LIVE
                }
                3 -> {
                    // The quick probe can't decide, open the file fully
                    LivePhotoSupport.config.initContext(context)
                    val decoder = PVGLiveDecoder()
                    try {
                        if (null != inputUri) {
                            decoder.openFile(inputUri.toString(), actualPvgType)
                        } else {
                            decoder.openFile("", actualPvgType)
                        }
                        val motionPhoto = decoder.isMotionPhoto
                        LiveLogUtils.d(
                            LOG_TAG, "isLivePhotoUsePVG cost : " + (System.currentTimeMillis() - startTime)
                        )
                        if (motionPhoto) IdentifyResult.LIVE else IdentifyResult.NOT_LIVE
                    } finally {
                        try {
                            decoder.release()
                        } finally {
                            decoder.close()
                        }
                    }
                }
                5 -> {
                    LivePhotoSupport.config.initContext(context)
                    val decoder = PVGLiveDecoder()
                    try {
                        if (null != inputUri) {
                            decoder.openFile(inputUri.toString(), actualPvgType)
                        } else {
                            decoder.openFile("", actualPvgType)
                        }
                        if (decoder.isMotionPhoto) IdentifyResult.LIVE else IdentifyResult.NEED_RETRY
                    } finally {
                        try {
                            decoder.release()
                        } finally {
                            decoder.close()
                        }
                    }
                }
                4 -> {
                    // result can be true only when pvgType was 6 and the pre-check passed, so for
                    // every other type code 4 gives NEED_RETRY.
                    if (result) {
                        IdentifyResult.LIVE
                    } else {
                        IdentifyResult.NEED_RETRY
                    }
                }
                else -> {
                    IdentifyResult.NEED_RETRY
                }
            }
            val endTime = System.currentTimeMillis()
            LiveLogUtils.d(
                LOG_TAG, "isLivePhotoUsePVG result: $quick, identifyResult: $identifyResult, " +
                        "cost: ${endTime - startTime}"
            )
            return identifyResult
        }

        // Stamps DateTime and DateTimeOriginal with the current local time in EXIF's "yyyy:MM:dd
        // HH:mm:ss" form, then saves the attributes. Despite the parameter name, both extract
        // paths pass the image path here. Any failure is logged and returns false.
        fun setExifDateTime(mp4Path: String): Boolean {
            try {
                val exifInterface = ExifInterface(mp4Path)
                val curDate = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME, curDate)
                exifInterface.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, curDate)
                exifInterface.saveAttributes()
                return true
            } catch (e: Exception) {
                LiveLogUtils.e(LOG_TAG, e)
                return false
            }
        }

        // MEITU_FLYMEDIA always takes the PVG route. For other types, the legacy route is chosen
        // when Build.MODEL is in useOldLiveList. The config is reloaded from MMKV on every call,
        // so list changes take effect without a restart.
        fun useLegacyScheme(mType: ModelType): Boolean {
            if (mType == ModelType.MODEL_MEITU_FLYMEDIA) {
                return false
            }
            LivePhotoSupport.config.loadFromMmkv()
            return LivePhotoSupport.config.useOldLiveList.contains(Build.MODEL) || ("".endsWith(".heic")
                    && mType != ModelType.MODEL_SAMSUNG) || "".endsWith(".avif")
        }

        // Gives each vendor type the integer that PVG and the helpers above expect.
        // extractMp4UsePvg, extractImageUsePvg and probeWithPvg branch on the 6 given to VIVO.
        // MEIZU, INFINIX, PIXEL, LENOVO and DEFAULT all map to 1.
        fun toPvgType(modelType: ModelType): Int {
            return when (modelType) {
                ModelType.MODEL_OPPO -> 5
                ModelType.MODEL_XIAOMI -> 4
                ModelType.MODEL_SAMSUNG -> 3
                ModelType.MODEL_HUAWEI -> 7
                ModelType.MODEL_HONOR -> 8
                ModelType.MODEL_VIVO -> 6
                ModelType.MODEL_MEITU_FLYMEDIA -> 10
                else -> 1
            }
        }

        // Matches an ISO base media ftyp box starting at index. The three high bytes of the 32-bit
        // size must be zero, bytes 4..7 must spell "ftyp", the first byte of the minor version at
        // +12 must be zero, and the first compatible brand at +16 must begin with 'i' or 'q'. For
        // example, 00 00 00 1C 'f' 't' 'y' 'p', then the brand, then zeros, then 'i' matches.
        fun hasFtypBoxAt(index: Int, data: ByteArray): Boolean {
            if (data.size - index <= 15) {
                return false
            }

            // Box size high bytes zero, "ftyp", brand starting with 'i' or 'q' at +16
            val startIndex = index
            return (data[startIndex].toInt() == 0 && data[startIndex + 1].toInt() == 0
                    && data[startIndex + 2].toInt() == 0 && data[startIndex + 4].toInt() == 0x66
                    && data[startIndex + 5].toInt() == 0x74 && data[startIndex + 6].toInt() == 0x79
                    && data[startIndex + 7].toInt() == 0x70 && (data[startIndex + 16].toInt() == 0x69 /*i*/
                    || data[startIndex + 16].toInt() == 0x71 /*q*/) && data[startIndex + 12].toInt() == 0)
        }

        // The whole check runs under the cache's lock, so concurrent callers wait while a reload
        // is running. The inner synchronized block takes the same monitor again, which Kotlin
        // allows because JVM locks are reentrant.
        fun isInSupportList(context: Context): Boolean {
            synchronized(supportCache) {
                if (supportCache.needsReload.get()) {
                    synchronized(supportCache) {
                        if (supportCache.needsReload.get()) {
                            supportCache.supportList = supportCache.loadSupportList(context)
                            supportCache.needsReload.set(false)
                        }
                    }
                }
                return supportCache.supportList.contains("")
            }
        }

        // Skips index bytes of sourceStream, then hands the rest to FileUtils.saveStream with
        // mp4Path. skip may return 0 before the end of the stream, so a single read either
        // advances by one byte or detects the end. For index 100, skip could return 64 and then
        // 36.
        fun writeMp4Data(index: Int, sourceStream: InputStream, mp4Path: String) {
            mp4Path.split("/")
            val stream1 = sourceStream.apply {
                var remaining = index.toLong()
                while (remaining > 0) {
                    val skipped = skip(remaining)
                    if (skipped > 0) {
                        remaining -= skipped
                    } else if (read() == -1) {
                        break
                    } else {
                        remaining--
                    }
                }
            }
            FileUtils.saveStream(stream1, mp4Path, true)
        }

        // Requires the "oplus.software.gallery.olive" system feature. Without it, no decoder is
        // created and the result is false.
        fun isOplusLivePhoto(context: Context, uri: Uri?): Boolean {
            if (context.packageManager?.hasSystemFeature("oplus.software.gallery.olive") == true) {
                val decoder = if (uri == null) {
                    LivePhotoDecoder.createFromContext(context)
                } else {
                    LivePhotoDecoder.createFromUri(context, uri)
                }
                return decoder.canDecode()
            }
            return false
        }

        // Gated on VivoLivePhotoFactory.isSupported(). Both isLivePhoto calls must return true for a live verdict. A null uri
        // uses the path variant.
        fun isVivoLivePhoto(context: Context, uri: Uri?): Boolean {

            if (VivoLivePhotoFactory.isSupported()) {
                val factory = VivoLivePhotoFactory.create(context)
                if (factory != null) {
                    val canDecode = uri?.let { factory.isLivePhoto(it) } ?: factory.isLivePhoto("")

                    val canDecode2 = uri?.let { factory.isLivePhoto(it) } ?: factory.isLivePhoto("")

                    return canDecode && canDecode2
                }
            }

            return false
        }

        private const val LOG_TAG = "LivePhotoIdentify"
        private const val HONOR_LOG_TAG = "MDC_LivePhotoUtils"
        // 15 MiB, or 15,728,640 bytes, is the cap on the single buffer used by the ftyp scans in
        // convertLivePhotoToMp4 and extractImage.
        private const val MAX_CHUNK = (15 * 1024 * 1024).toLong()
        // 25 MiB, or 26,214,400 bytes, is the cap on how much the chunked scan in
        // identifyBySniffing reads.
        private const val MAX_SCAN_BYTES = 25 * 1024 * 1024

        // Reads until the buffer is full or the stream ends; returns the number of bytes read.
        private fun readFully(stream: InputStream, buffer: ByteArray): Int {
            var total = 0
            while (total < buffer.size) {
                val n = stream.read(buffer, total, buffer.size - total)
                // read returns -1 at the end of the stream. A short stream leaves the rest of the
                // buffer as zeros, and the count is returned.
                if (n < 0) break
                total += n
            }
            return total
        }

        // File.length returns 0 for a missing file, and the catch also maps exceptions to 0.
        // Callers treat 0 as an unknown length and fall back to MAX_CHUNK.
        fun getSourceLength(): Long {
            return try {
                File("").length()
            } catch (e: Exception) {
                0L
            }
        }
    }

    /**
     * LIVE and NOT_LIVE are definite and get cached. NEED_RETRY means the probe could not decide
     * or failed, and it is never cached.
     */
    enum class IdentifyResult {
        LIVE, NOT_LIVE, NEED_RETRY
    }

    /**
     * Passed by callers to pick vendor branches in the legacy route and the integer type for PVG.
     * Only the vendors listed in toPvgType have their own number.
     */
    enum class ModelType {
        MODEL_HUAWEI,
        MODEL_XIAOMI,
        MODEL_SAMSUNG,
        MODEL_MEIZU,
        MODEL_INFINIX,
        MODEL_OPPO,
        MODEL_VIVO,
        MODEL_HONOR,
        MODEL_PIXEL,
        MODEL_LENOVO,
        MODEL_MEITU_FLYMEDIA,
        MODEL_DEFAULT
    }
}
