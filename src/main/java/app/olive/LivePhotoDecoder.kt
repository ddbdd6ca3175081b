/*
 * Finds the still images and the embedded video inside a motion-photo JPEG, and turns that video
 * into a stream, transcoding it when needed. decode reads XMP through the OliveDecoder's reader.
 * For format 2 it also reads the MPF index and the JPEG segments. From these it builds a
 * DecodeResult of image and video byte ranges and caches the XMP info, MPF info and result on the
 * OliveDecoder, so later calls return at once. getTranscodeVideoStream copies the decoder's stream
 * into a cache file and checks its HDR and EIS metadata to decide whether to transcode it on a
 * HandlerThread; when no valid output is produced it falls back to a new stream from the decoder.
 */
package app.olive

import android.content.Context
import android.graphics.RectF
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import com.adobe.xmp.XMPException
import source.FileSource
import source.UriSource
import decode.DecodeResult
import olive.decode.OliveDecoder
import media.extract.ExtractorHolder
import app.imageformat.ImageSignatures
import app.imageformat.MpfParser
import jpeg.xmp.JpegXmpParser
import app.image.livephoto.ImageInfo
import app.image.livephoto.MicroVideoInfo
import media.util.MediaFormatUtils
import media.transcode.SimpleTranscoder
import media.transcode.TrackConfig
import media.transcode.TranscodeResultHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/**
 * Keeps the Android context, used for media sources and the cache path, and the OliveDecoder. The
 * decoder's source, reader and logger are used here, and its cached xmpInfo, mpfInfo and result
 * fields persist across calls.
 */
class LivePhotoDecoder(private val context: Context, private val oliveDecode: OliveDecoder) {

    /**
     * decode, canDecode and getTranscodeVideoStream check this gate first and return null or false
     * when it is false; as written it evaluates once to true.
     */
    private val isValidLivePhoto by lazy {
        true
    }

    /**
     * Resolves to the app cache directory plus an olive subfolder with a trailing separator, so
     * file names can be appended directly, giving paths like <cache>/olive/video_cache_<millis>.
     */
    private val cacheDir: String? by lazy {
        context.cacheDir.absolutePath + File.separator + "olive" + File.separator
    }

    /**
     * Returns the cached result when one exists. Otherwise it needs reader.isLivePhoto() and XMP
     * info, then builds the layout for motionFormat 1 or 2. Any other motionFormat, an empty
     * container list or an empty image list leaves decoder.result null, so null is returned and
     * the next call parses again.
     */
    @Throws(XMPException::class)
    fun decode(): DecodeResult? {
        if (!isValidLivePhoto) {
            return null
        }
        val decoder = oliveDecode
        val source = decoder.source
        val reader = decoder.reader
        val logger = decoder.logger
        val startTime = System.currentTimeMillis()
        // Returning before any parsing makes repeated calls cheap; the cache lives on the shared
        // OliveDecoder, not on this class.
        val cachedResult = decoder.result
        if (cachedResult != null) {
            return cachedResult
        }
        if (!reader.isLivePhoto()) {
            return null
        }
        // segments is read through .value and may be null; every use below is null-safe and treats
        // null like having no segments.
        val segments = reader.segments
        // XMP is resolved once. The reader's own pair is preferred; otherwise the first segment
        // that JpegXmpParser can parse supplies it, and only the pair's second element is kept on
        // the decoder.
        if (decoder.xmpInfo == null) {
            var xmpPair = reader.xmpPair
            if (xmpPair == null) {
                xmpPair = segments.value?.firstNotNullOfOrNull { JpegXmpParser.parseJpegXmp(it) }
            }
            decoder.xmpInfo = xmpPair?.second
        }
        val xmpInfo = decoder.xmpInfo
        if (xmpInfo == null) {
            logger.info("OLIVE.OLiveDecodeImpl, [decode] this live photo has no xmp info.")
            return null
        }
        val spec = xmpInfo.motionFormat
        // Format 1 has no item list, so the whole file is taken as the primary JPEG and the video
        // gets offset equal to the file length and length 0. For example, a 4,000,000-byte file
        // yields an image of size 4,000,000 at offset 0 and a video at offset 4,000,000.
        if (spec == 1) {
            val result = DecodeResult(null)
            result.images = ArrayList()
            result.presentationTimestamp = decoder.xmpInfo?.motionPhotoPresentationTimestampUs ?: 0L
            val image = ImageInfo()
            val video = MicroVideoInfo()
            image.mime = "image/jpeg"
            image.offset = 0L
            image.size = source.length()
            image.semantic = "Primary"
            result.images?.add(image)
            video.mime = "video/mp4"
            video.offset = source.length()
            video.length = 0L
            result.video = video
            decoder.result = result
        } else if (spec == 2) {
            val containerItems = xmpInfo.containerData
            // Format 2 needs XMP container items, since they list the primary image and the video;
            // without them only a log line is written and null is returned.
            if (!containerItems.isNullOrEmpty()) {
                // The MPF info is parsed once, from the first segment payload MpfParser accepts,
                // and cached on the decoder like the XMP info.
                if (decoder.mpfInfo == null) {
                    decoder.mpfInfo = segments.value?.firstNotNullOfOrNull { MpfParser.parse(it.payload) }
                }
                val mpfInfo = decoder.mpfInfo
                val info = decoder.xmpInfo
                // The last APP2 segment carrying the MPF signature gives the base of the MPF image offsets
                var mpfBase = 0
                // Every segment with marker 226 whose payload starts with the MPF signature
                // overwrites mpfBase, so the last such segment wins. For example, a segment at
                // offset 100 gives mpfBase 108. Payloads shorter than 4 bytes are skipped so the
                // 4-byte copy stays in range.
                segments.value?.forEach { segment ->
                    if (segment.marker == 226) {
                        val data = segment.payload
                        if (data.size >= 4) {
                            val signature = ByteArray(4)
                            System.arraycopy(data, 0, signature, 0, 4)
                            if (signature.contentEquals(ImageSignatures.MPF_SIGNATURE)) {
                                mpfBase = segment.offset + 8
                            }
                        }
                    }
                }
                val result = DecodeResult(null)
                // Defaults apply when the XMP lacks a field: version 1, presentation timestamp 0,
                // and cover timestamp -1.
                result.version = info?.motionVersion ?: 1
                result.extraInfo = info?.extraInfo
                result.editInfo = info?.editInfo
                result.owner = info?.motionPhotoOwner
                result.effectInfo = info?.effectInfo
                result.images = ArrayList()
                result.presentationTimestamp = info?.motionPhotoPresentationTimestampUs ?: 0L
                result.coverTimestamp = info?.motionPhotoPrimaryPresentationTimestampUs ?: -1L
                val video = MicroVideoInfo()
                if (info != null) {
                    val items = info.containerData
                    if (items != null) {
                        // The index is the item's position in the whole container list, video item
                        // included, and picks the MPF entry directly. An image item with no
                        // matching entry gets size 0 and, if it is not primary, offset mpfBase
                        // alone.
                        items.forEachIndexed { index, item ->
                            if (item.semantic == "MotionPhoto") {
                                video.mime = item.mime
                                var length = item.length.toLong()
                                video.length = length
                                video.videoStartUs = info.motionPhotoVideoStart
                                video.videoEndUs = info.motionPhotoVideoEnd
                                // For example, an item length of 3,000,000 with XMP videoLength
                                // 2,800,000 gives length 3,000,000 and realLength 2,800,000; with
                                // videoLength 0 both are 3,000,000.
                                val videoLength = info.videoLength
                                // video.length always keeps the item length; only realLength
                                // takes the XMP videoLength, and only when it is non-zero.
                                if (videoLength != 0L) {
                                    length = videoLength
                                }
                                video.realLength = length
                            } else {
                                val image = ImageInfo()
                                val entry = mpfInfo?.index?.entries?.getOrNull(index)
                                image.mime = item.mime
                                image.size = (entry?.size ?: 0).toLong()
                                image.semantic = item.semantic
                                // The primary image's offset is not set here. The other images'
                                // MPF offsets are relative to mpfBase, so an entry offset of
                                // 2,000,000 with mpfBase 108 becomes 2,000,108.
                                if (item.semantic != "Primary") {
                                    image.offset = ((entry?.offset ?: 0) + mpfBase).toLong()
                                }
                                result.images?.add(image)
                            }
                        }
                    }
                }
                val images = result.images
                if (images != null) {
                    // With no images the result is never stored on the decoder, so decode returns
                    // null for this file.
                    if (images.size == 0) {
                        logger.warning("olive have no image")
                    } else {
                        // The labelled run lets the single-image, no-MPF case leave early and
                        // still reach the lines after the block that attach the video and store
                        // the result.
                        run sizing@{
                            // One image and no MPF entries puts the video at the file's end. For
                            // example, a 5,000,000-byte file with a 1,200,000-byte video gives
                            // video offset 3,800,000.
                            if (images.size == 1) {
                                val entryCount = mpfInfo?.index?.entries?.size ?: 0
                                if (entryCount == 0) {
                                    video.offset = source.length() - video.length
                                    return@sizing
                                }
                            }
                            // With exactly one MPF entry, the primary size taken from MPF is only
                            // a starting guess. It is recomputed by scanning the payload of the
                            // first marker 218 segment for the bytes "ftyp" or "wide".
                            if (mpfInfo?.index?.entries?.size == 1) {
                                val primary = images[0]
                                var primarySize = images[0].size
                                // SOS segment that holds the compressed data of the primary image
                                val scanSegment = segments.value?.firstOrNull { it.marker == 218 }
                                if (scanSegment != null) {
                                    val scanLogger = Logger.getLogger("OLIVE.OLiveDecodeImpl")
                                    val patterns = arrayOf(
                                        "ftyp".toByteArray(Charsets.UTF_8),
                                        "wide".toByteArray(Charsets.UTF_8)
                                    )
                                    val maxLength = maxOf(patterns[0].size, patterns[1].size)
                                    // Search for the start of the video box a little before the expected end of the image
                                    var position = (primarySize - scanSegment.offset - 200000).toInt()
                                    if (position < 0) {
                                        position = 0
                                    }
                                    scanLogger.info("getPrimaryImageSize startPosition=$position")
                                    var found = false
                                    // Stopping maxLength bytes before the payload end keeps
                                    // position + j inside the array for every pattern. Both
                                    // patterns are tried at each position, and the loop breaks at
                                    // the first position where one matches in full.
                                    while (position < scanSegment.payload.size - maxLength) {
                                        nextPattern@ for (pattern in patterns) {
                                            if (pattern[0] == scanSegment.payload[position]) {
                                                for (j in pattern.indices) {
                                                    if (scanSegment.payload[position + j] != pattern[j]) {
                                                        found = false
                                                        continue@nextPattern
                                                    }
                                                }
                                                found = true
                                            }
                                        }
                                        if (found) {
                                            break
                                        }
                                        position++
                                    }
                                    if (found) {
                                        // A match at payload position p gives size = segment
                                        // offset + 2 + p − 4. For example, offset 600 and p =
                                        // 2,900,000 give 2,900,598. With no match, the MPF size is
                                        // kept.
                                        primarySize = scanSegment.offset + 2 + position - 4L
                                    }
                                    scanLogger.info("primary image size=$primarySize, videoPositionFound=$found")
                                }
                                primary.size = primarySize
                            } else {
                                // With two or more MPF entries and images, the primary ends where
                                // the second image starts. For example, a second image at offset
                                // 2,000,108 sets the primary size to 2,000,108.
                                val entryCount = mpfInfo?.index?.entries?.size ?: 0
                                if (entryCount > 1 && images.size > 1) {
                                    images[0].size = images[1].offset
                                }
                            }
                            // By default the video follows the last image in the list, at that
                            // image's offset plus its size.
                            val lastImage = images.last()
                            video.offset = lastImage.offset + lastImage.size
                            // For motion version 2 or higher with a single MPF entry, that offset
                            // is replaced by file length minus video length, the same rule as the
                            // lone-image case.
                            if (info != null && info.motionVersion >= 2) {
                                if (mpfInfo?.index?.entries?.size == 1) {
                                    video.offset = source.length() - video.length
                                    logger.info("video.offset:calculate by fileLength minus video size")
                                }
                            }
                            val offsetHex = java.lang.Long.toHexString(video.offset).uppercase(Locale.ROOT)
                            logger.info("video.offset:" + offsetHex + ",size:" + images.size + ",videoLength:" + video.length)
                        }
                        result.video = video
                        decoder.result = result
                    }
                } else {
                    decoder.result = result
                }
            } else {
                logger.info("OLIVE.OLiveDecodeImpl, [decodeV2Spec] xmp containerItems is null or empty.It's not valid, livePhoto v2 at least have primary image and video in XMP.")
            }
        }
        // Only runs that actually parse reach this timing log; cached results return before it.
        logger.info("OLIVE.OLiveDecodeImpl, [decode] costTime:" + (System.currentTimeMillis() - startTime))
        return decoder.result
    }

    /**
     * Returns the transcoded video when a transcode was needed and produced a valid file;
     * otherwise it returns a new stream from the decoder. The first stream opened here is handed
     * over for copying into the cache.
     */
    @Throws(IOException::class)
    fun getTranscodeVideoStream(): InputStream? {
        if (!isValidLivePhoto) {
            return null
        }
        return getTranscodeVideoPathInternal(oliveDecode.openStream())
    }

    /**
     * Only asks the reader whether the data is a live photo. Unlike decode it does not require XMP
     * info, so true here does not mean decode will return a result.
     */
    @Throws(XMPException::class)
    fun canDecode(): Boolean {
        if (!isValidLivePhoto) {
            return false
        }

        return oliveDecode.reader.isLivePhoto()
    }


    /**
     * Copies the stream to a timestamped cache file, probes it for HDR and EIS metadata, and
     * transcodes it into the same name plus _output when needed. It then checks the output, and on
     * any failure deletes the copy and reopens the decoder's stream.
     */
    private fun getTranscodeVideoPathInternal(stream: InputStream?): InputStream? {
        if (stream == null) {
            Log.e(TAG, "[getTranscodeVideoStream] stream is null")
            return null
        }

        val cachePath = cacheDir
        if (cachePath == null) {
            Log.e(TAG, "[getTranscodeVideoStream] cache path is null, can not save to cache dir")
            return null
        }

        var inputStream: InputStream? = null
        // The transcode output later reuses this name with _output appended, for example
        // video_cache_<millis>_output.
        val fileName = cachePath + "video_cache_" + System.currentTimeMillis()
        val originFile = File(fileName)

        // result is true only when the file was newly created and copyTo wrote at least one byte;
        // any exception thrown in the block becomes false.
        val result = runCatching {
            val parentFile = originFile.parentFile
            if (parentFile != null && !parentFile.exists()) {
                originFile.parentFile?.mkdirs()
            }
            if (!originFile.createNewFile()) {
                Log.e("OLiveVideoTranscode", "[saveToFile] create new file failed")
                return@runCatching false
            }

            // Copy data using Kotlin's standard library extension
            stream.use { input ->
                FileOutputStream(originFile).use { output ->
                    input.copyTo(output) > 0
                }
            }
        }.getOrElse {
            Log.e("OLiveVideoTranscode", "[saveToFile] saveToFile failed")
            false
        }

        if (result) {
            // The parser reads the copied file by path. Its eisCropFactor, hdrCurve, videoPath and
            // watermarkParams drive every decision below.
            val metadata = VideoMetadataParser(context, fileName)
            if (!originFile.exists() || originFile.length() == 0L || !originFile.isFile) {
                Log.e("OLiveVideoTranscode", "[convertVideo] original file is not a google video file")
            } else {
                val sourceUri = Uri.fromFile(File(fileName))
                // The holder wraps the extractor over the cached copy and is what the transcoder
                // reads from; sourceExtractor is released on the paths that stop before
                // transcoding.
                val mediaInfoHolder = ExtractorHolder()
                mediaInfoHolder.extractor = null
                val sourceExtractor = MediaExtractor()
                mediaInfoHolder.extractor = sourceExtractor
                val metaDataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    sourceExtractor.setDataSource(context, sourceUri, null)
                    metaDataRetriever.setDataSource(context, sourceUri)
                    metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt()
                    metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                } catch (_: IOException) {
                } finally {
                    try {
                        metaDataRetriever.release()
                    } catch (_: IOException) {
                    }
                }
                val videoTransPath = "$fileName" + "_output"
                var isHdr = false
                // When several tracks are video, the last one decides isHdr.
                for (i in 0 until sourceExtractor.trackCount) {
                    val format = sourceExtractor.getTrackFormat(i)
                    if (MediaFormatUtils.isVideo(format)) {
                        isHdr = MediaFormatUtils.isHdr(format)
                    }
                }
                val eisFactor = metadata.eisCropFactor
                // Transcoding happens only when an EIS crop factor exists, or when the video is
                // HDR and the parser has an HDR curve. An HDR video with no curve and no EIS
                // factor stops here with the default stream.
                if (isHdr || eisFactor != null) {
                    val light = metadata.hdrCurve
                    if (!(isHdr && light != null || eisFactor != null)) {
                        Log.e("OLiveVideoTranscode", "[convertVideo] no need to convert live video")
                        sourceExtractor.release()
                    } else {
                        // A missing factor becomes 0, which skips the trim and scale settings
                        // below, since they need a factor above 0.
                        val finalEisFactor = if (eisFactor == null) {
                            Log.e("OLiveVideoTranscode", "[configOutputVideoParams] eis crop factor is null")
                            0f
                        } else {
                            eisFactor
                        }

                        val path = metadata.videoPath// get video path from metadata parser
                        // use live photo origin video to configure output video params

                        var degrees = 0
                        // Track settings come from the video at the metadata's path, while the
                        // media given to the transcoder is the cached copy in mediaInfoHolder.
                        // degrees stays 0 when the rotation is missing or unreadable.
                        val originUri = Uri.fromFile(File(path))
                        val extractor = MediaExtractor()
                        val originRetriever = MediaMetadataRetriever()
                        try {
                            extractor.setDataSource(context, originUri, null)
                            originRetriever.setDataSource(context, originUri)
                            val rotation = originRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            degrees = rotation?.toInt() ?: 0
                            originRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                        } catch (_: IOException) {
                        } finally {
                            try {
                                originRetriever.release()
                            } catch (_: IOException) {
                            }
                        }

                        val trackConfigs = ArrayList<TrackConfig>()
                        // A null format adds an unselected config and an audio track a selected
                        // one; a video track gets the full config, and a track of any other kind
                        // adds nothing.
                        for (i in 0 until extractor.trackCount) {
                            val format = extractor.getTrackFormat(i)
                            val audioConfig = TrackConfig()
                            val mimeType = format?.getString(MediaFormat.KEY_MIME)
                            if (null == format) {
                                audioConfig.selected = false
                                trackConfigs.add(audioConfig)
                            } else if (mimeType != null && mimeType.startsWith("audio/")) {
                                audioConfig.selected = true
                                trackConfigs.add(audioConfig)
                            } else if (MediaFormatUtils.isVideo(format)) {
                                val videoWidth = MediaFormatUtils.getIntegerOrDefault(format, MediaFormat.KEY_WIDTH, 0)
                                val videoHeight = MediaFormatUtils.getIntegerOrDefault(format, MediaFormat.KEY_HEIGHT, 0)
                                val showHdr = MediaFormatUtils.isHdr(format)
                                // For example, a factor of 1.1 sets trimmed and a scale of 1.1.
                                if (finalEisFactor > 0) {
                                    audioConfig.trimmed = true
                                    audioConfig.scale = finalEisFactor
                                }
                                audioConfig.selected = true
                                // clipped follows the track's own HDR flag. samples get the
                                // parser's curve only for an HDR track, and loop ends false
                                // whenever samples is still null after that.
                                audioConfig.clipped = showHdr
                                audioConfig.loop = true
                                if (showHdr && light != null) {
                                    audioConfig.samples = light
                                }
                                // make loop false if no available metadata samples
                                if (audioConfig.samples == null) {
                                    audioConfig.loop = false
                                }
                                val params = metadata.watermarkParams
                                val rect = params?.baseRect

                                // The watermark rectangle becomes fractions of the displayed
                                // frame, and needs a non-empty rect and known dimensions. At 90 or
                                // 270 degrees width and height swap, so a 1920x1080 track uses
                                // 1080x1920 and a rect left of 108 becomes 0.1.
                                if (rect != null && !rect.isEmpty && videoWidth != 0 && videoHeight != 0) {
                                    val size = if (degrees == 90 || degrees == 270) {
                                        // width and height need swap
                                        Size(videoHeight, videoWidth)
                                    } else {
                                        // width and height keep
                                        Size(videoWidth, videoHeight)
                                    }
                                    audioConfig.ready = true
                                    val percent = RectF()
                                    percent.left = rect.left / size.width
                                    percent.top = rect.top / size.height
                                    percent.right = rect.right / size.width
                                    percent.bottom = rect.bottom / size.height
                                    audioConfig.cropRect = percent
                                }
                                trackConfigs.add(audioConfig)
                            }
                        }
                        extractor.release()
                        // An empty list means the origin video gave no track config, so nothing is
                        // transcoded and the fallback stream is returned.
                        if (trackConfigs.isEmpty()) {
                            Log.e("OLiveVideoTranscode", "[convertVideo] new video config is null")
                            sourceExtractor.release()
                        } else {
                            val sm = SimpleTranscoder()
                            sm.handlerThread = null
                            sm.handler = null
                            sm.success = false
                            sm.mediaSource = mediaInfoHolder
                            sm.outputPath = videoTransPath
                            sm.trackConfigs = trackConfigs
                            Log.d("SimpleTranscoder", "startSync: ")
                            val transcodeSuccess = booleanArrayOf(false)
                            // transcodeSuccess and latch reach the transcoder through
                            // resultHolder; this thread reads transcodeSuccess[0] only after the
                            // latch opens or the wait ends.
                            val latch = CountDownLatch(1)
                            val resultHolder = TranscodeResultHolder(transcodeSuccess, latch)
                            Log.d("SimpleTranscoder", "start: ")
                            sm.resultHolder = resultHolder
                            val thread = HandlerThread("TranscodeThread")
                            sm.handlerThread = thread
                            thread.start()
                            val looper = thread.looper
                            // SimpleTranscoder serves as the Handler.Callback, so the message sent
                            // next is handled on TranscodeThread while this thread blocks on the
                            // latch.
                            val handler = Handler(looper, sm)
                            sm.handler = handler
                            handler.sendEmptyMessage(0)
                            try {
                                // The wait is capped at 5 seconds. On timeout or interruption the
                                // result is forced to false and message 2, logged as stop, is
                                // posted to the transcoder's handler.
                                if (!latch.await(5L, TimeUnit.SECONDS)) {
                                    transcodeSuccess[0] = false
                                    Log.e("SimpleTranscoder", "wait timeout, transcode fail")
                                    Log.d("SimpleTranscoder", "stop: ")
                                    sm.handler?.sendEmptyMessage(2)
                                }
                            } catch (_: InterruptedException) {
                                Log.e("SimpleTranscoder", "countDownLatch interrupted ")
                                transcodeSuccess[0] = false
                                Log.d("SimpleTranscoder", "stop: ")
                                sm.handler?.sendEmptyMessage(2)
                            }
                            val transcodeResult = transcodeSuccess[0]
                            if (transcodeResult) {
                                var file = File(videoTransPath)
                                var isTranscodeSuccess = false
                                // A reported success is accepted only if the output exists, is
                                // non-empty, and MediaExtractor finds at least one track in it.
                                if (!file.exists() || file.length() == 0L) {
                                    isTranscodeSuccess = false
                                } else {
                                    val transcodeUri = Uri.fromFile(file)
                                    val mediaExtractor = MediaExtractor()
                                    val mediaMetadataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
                                    try {
                                        mediaExtractor.setDataSource(context, transcodeUri, null)
                                        mediaMetadataRetriever.setDataSource(context, transcodeUri)
                                        val rotateDegree = mediaMetadataRetriever.extractMetadata(
                                            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                                        )
                                        rotateDegree?.run {
                                            toInt()
                                        }
                                        mediaMetadataRetriever.extractMetadata(
                                            MediaMetadataRetriever.METADATA_KEY_DURATION
                                        )?.run { toLong() }

                                    } catch (_: IOException) {
                                    } finally {
                                        try {
                                            mediaMetadataRetriever.release()
                                        } catch (_: IOException) {
                                        }
                                    }
                                    isTranscodeSuccess = true
                                    if (mediaExtractor.trackCount == 0) {
                                        isTranscodeSuccess = false
                                    }
                                    mediaExtractor.release()
                                }
                                // On success the cached copy is deleted and the caller gets a
                                // stream on the output file, which this method leaves on disk.
                                if (isTranscodeSuccess) {
                                    file = File(fileName)
                                    file.delete()
                                    inputStream = FileInputStream(videoTransPath)
                                } else {
                                    Log.e("OLiveVideoTranscode", "[convertVideo] failed result " + 0)
                                }
                            } else {
                                Log.e("OLiveVideoTranscode", "[convertVideo] failed result " + 1)
                            }
                        }
                    }
                } else {
                    Log.e("OLiveVideoTranscode", "[convertVideo] no need to convert live video")
                    sourceExtractor.release()
                }
            }
        }
        // Every failure path ends here. The copy is deleted if it was written, and a new stream is
        // opened from the decoder, since the first one may already have been read.
        if (inputStream == null) {
            Log.e(TAG, "[getTranscodeVideoStream] video transcode failed, use default video")
            if (result) {
                originFile.delete()
            }
            inputStream = oliveDecode.openStream()
        }
        return inputStream
    }

    companion object {
        private const val TAG = "AndroidOliveDecodeImpl"

        @JvmStatic
        fun createFromContext(context: Context): LivePhotoDecoder {
            return LivePhotoDecoder(context, OliveDecoder(FileSource("")))
        }

        /**
         * Builds the OliveDecoder over a UriSource made from this context and URI.
         */
        @JvmStatic
        fun createFromUri(context: Context, uri: Uri): LivePhotoDecoder {
            return LivePhotoDecoder(context, OliveDecoder(UriSource(context, uri)))
        }

    }
}
