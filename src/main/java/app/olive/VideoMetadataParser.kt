/*
 * Reads three optional pieces of metadata from a video file while the class is constructed: a crop
 * factor from a JSON string in the file, a 1024-entry HDR tone curve, and watermark layout
 * parameters. The three properties are initialized in declaration order, and each opens the file
 * through its own reader, so they share no state. The HDR and watermark paths both use
 * VideoMetadataReader, checking hasMetadata(path) before asking readMetadata for a key. Absent
 * data gives null, and caught parse failures are logged and also turned into null.
 */
package app.olive

import container.ChannelStringReader
import container.FileChannelInput
import hdr.HdrCurveMath
import hdr.HdrTransformData
import metadata.VideoMetadataReader
import watermark.WatermarkHeader
import watermark.WatermarkLayer
import watermark.WatermarkParams
import watermark.WatermarkStyle
import watermark.WatermarkTextItem
import binary.DataStreamReader

import android.content.Context
import android.graphics.RectF
import android.util.Log

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets

import org.json.JSONObject

class VideoMetadataParser(context: Context, val videoPath: String) {
    val eisCropFactor: Float? = readEisCropFactor(videoPath)
    val hdrCurve: ShortArray? = readHdrCurve(videoPath)
    /**
     * A truncated watermark block leaves this field null.
     */
    val watermarkParams: WatermarkParams? = try {
        readWatermarkParams(videoPath)
    } catch (e: BufferUnderflowException) {
        Log.e("OLiveVideoTranscode", "[readWatermarkParams] $e")
        null
    }

    /**
     * Reads one string from the file's channel and, if it mentions eisCropFactor, parses it as
     * JSON and returns the first array element as a Float; for example
     * {"eisCropFactor":[1.25,1.0]} gives 1.25f. Any Throwable is logged and returns null.
     */
    private fun readEisCropFactor(path: String): Float? {
        return try {
            val jsonDate = FileInputStream(File(path)).use { fis ->
                val channelInput = FileChannelInput(fis.channel)
                ChannelStringReader.read(channelInput)
            }
            // The substring test only skips parsing for strings that cannot hold the key; a string
            // that contains the text anywhere else still reaches getJSONArray, whose exception
            // lands in the catch.
            if (jsonDate != null && jsonDate.contains("eisCropFactor")) {
                val json = JSONObject(jsonDate)
                json.getJSONArray("eisCropFactor").getDouble(0).toFloat()
            } else null
        } catch (e: Throwable) {
            Log.e("OLiveVideoTranscode", "getVideoCropInfo ", e)
            null
        }
    }

    /**
     * Returns null at the first missing step: no metadata in the file, no hdr.transform.data
     * entry, or a payload that failed to parse.
     */
    private fun readHdrCurve(path: String): ShortArray? {
        val metaReader = VideoMetadataReader()
        if (!metaReader.hasMetadata(path)) return null
        val hdrData = metaReader.readMetadata("hdr.transform.data") ?: return null
        val hdr = parseHdrTransformData(hdrData) ?: return null
        return buildHdrCurve(hdr)
    }

    /**
     * Any Throwable from the reader, such as reading past the end of a short payload, is logged
     * and mapped to null, so buildHdrCurve only receives a structure whose reads all succeeded.
     */
    private fun parseHdrTransformData(bs: ByteArray): HdrTransformData? {
        return try {
            DataStreamReader(ByteArrayInputStream(bs)).use { reader ->
                readHdrTransformData(reader)
            }
        } catch (e: Throwable) {
            Log.e("OLiveVideoTranscode", "[parseHDRTransformData] $e")
            null
        }
    }

    /**
     * Reads a fixed sequence of 4-byte words, with floats rebuilt from their raw bits. Unassigned
     * words are still read so that later fields stay aligned; dropping one would shift curveA,
     * curveB and the matrix onto the wrong words.
     */
    private fun readHdrTransformData(reader: DataStreamReader): HdrTransformData {
        val hdr = HdrTransformData()
        hdr.version = java.lang.Float.intBitsToFloat(reader.readInt())
        reader.readInt()
        reader.readInt()
        reader.readInt()
        java.lang.Float.intBitsToFloat(reader.readInt())
        reader.readInt()
        java.lang.Float.intBitsToFloat(reader.readInt())
        reader.readInt()
        hdr.curveA = IntArray(257) { reader.readInt() }
        hdr.curveB = IntArray(257) { reader.readInt() }
        reader.readInt()
        reader.readInt()
        java.lang.Float.intBitsToFloat(reader.readInt())
        reader.readInt()
        // Only a version of at least 1.1 brings the nine-float matrix, so older payloads are read
        // for 8 + 257 + 257 + 4 = 526 words (2104 bytes) and newer ones for 535 words (2140
        // bytes).
        if (hdr.version >= 1.1f) {
            hdr.matrix = FloatArray(9) { java.lang.Float.intBitsToFloat(reader.readInt()) }
        }
        return hdr
    }

    // Builds a 1024-entry lookup table from the two 257-point curves.
    private fun buildHdrCurve(hdr: HdrTransformData): ShortArray? {
        // Returns null if either curve is absent or their lengths differ; readHdrTransformData
        // always fills both with 257 entries.
        val srcCurve = hdr.curveA ?: return null
        val dstCurve = hdr.curveB ?: return null
        if (srcCurve.size != dstCurve.size) return null

        var maxSrc = 0
        var minSrc = 1023
        srcCurve.forEach {
            if (it > maxSrc) maxSrc = it
            if (it < minSrc) minSrc = it
        }
        // Clamped to 1023, the last table index. If no source value is above 0, warped is 0 and
        // extendedPart covers all 1024 entries.
        val warped = Math.min(maxSrc, 1023)

        val srcShort = ShortArray(srcCurve.size) { srcCurve[it].toShort() }

        // The grid 0, 4, 8, ..., 1020 has 256 points, and appending 1023 makes 257, one for each
        // entry of the source and destination curves.
        val sampledIdx = (0 until 1024 step 4).mapTo(mutableListOf<Double>()) { it.toDouble() }.apply {
            add(1023.0)
        }.toDoubleArray()

        // When the source reaches 1023, all indices 0..1023 go to HdrCurveMath.interpolate
        // together with srcShort and the grid. Otherwise only the indices below warped do, and the
        // rest are held at one sampled value. For example, maxSrc 900 gives 900 interpolated
        // values plus 124 copies of the value sampled at 900, which is 1024 in total.
        val sampledCurve = if (warped == 1023) {
            val warpIndices = DoubleArray(1024) { it.toDouble() }
            HdrCurveMath.interpolate(
                srcShort,
                HdrCurveMath.toShorts(sampledIdx),
                warpIndices,
            )
        } else {
            val warpedIndices = DoubleArray(warped) { it.toDouble() }
            val warpedPart = HdrCurveMath.interpolate(
                srcShort,
                HdrCurveMath.toShorts(sampledIdx),
                warpedIndices,
            )
            val extendedValue = HdrCurveMath.sampleAt(
                srcShort,
                HdrCurveMath.toShorts(sampledIdx),
                warped,
            )
            val extendedPart = DoubleArray(1024 - warped) { extendedValue }
            // The copy offsets rely on interpolate returning one value per query index, so that
            // warpedPart.size equals warped.
            DoubleArray(1024).also { combined ->
                System.arraycopy(warpedPart, 0, combined, 0, warpedPart.size)
                System.arraycopy(extendedPart, 0, combined, warpedPart.size, extendedPart.size)
            }
        }

        val curveIdx = (0 until 1024 step 4).mapTo(mutableListOf<Double>()) { it.toDouble() }.apply {
            add(1023.0)
        }.toDoubleArray()

        val curveX = HdrCurveMath.toShorts(curveIdx)
        val curveY = ShortArray(dstCurve.size) { dstCurve[it].toShort() }
        // The second stage feeds the 1024 first-stage values through the grid and the dstCurve
        // pair, which gives one entry per table index before narrowing to shorts.
        val finalCurve = HdrCurveMath.interpolate(curveX, curveY, sampledCurve)
        return HdrCurveMath.toShorts(finalCurve)
    }

    /**
     * Reads the record in order. First comes a 216-byte header: float strength, 64-byte name,
     * short type, 16-byte code, 128-byte description and a short layer count. Then come the
     * layers, a 16-byte base rectangle and an optional 16-byte rectangle. A read past the end
     * throws BufferUnderflowException, which the property initializer catches.
     */
    private fun readWatermarkParams(path: String): WatermarkParams? {
        val metaReader = VideoMetadataReader()
        if (!metaReader.hasMetadata(path)) return null
        val watermarkData = metaReader.readMetadata("watermark.master.params") ?: return null
        // Multi-byte fields are decoded in the running device's native byte order.
        val buffer = ByteBuffer.wrap(watermarkData).order(ByteOrder.nativeOrder())
        if (buffer == null) {
            throw IllegalArgumentException("byteBuffer can't be null")
        }
        RectF()
        val strengthValue = buffer.getFloat()
        val nameData = ByteArray(64).apply {
            buffer.get(this, 0, size)
        }
        // Fixed-width fields decode with their padding bytes included, and trailing zero characters
        // are trimmed.
        val name = String(nameData, StandardCharsets.UTF_8).trimEnd('\u0000')

        val headerInfo = WatermarkHeader().apply {
            type = -1
            code = ""
            description = ""
        }

        val typeValue = buffer.getShort()
        headerInfo.type = typeValue
        val codeData = ByteArray(16).apply {
            buffer.get(this, 0, size)
        }
        headerInfo.code = String(codeData, StandardCharsets.UTF_8).trimEnd('\u0000')
        val descData = ByteArray(128).apply {
            buffer.get(this, 0, size)
        }
        headerInfo.description = String(descData, StandardCharsets.UTF_8).trimEnd('\u0000')

        // A count of zero or less leaves layers null, while layerCount is still stored as read.
        val layerCount = buffer.getShort()

        val layers = if (layerCount > 0) {
            ArrayList<WatermarkLayer>().apply {
                for (i in 0 until layerCount) {
                    val layerBuilder = WatermarkLayer.Builder().apply {
                        itemCount = 0
                        textItems = null
                        rect = RectF()
                        maskSize = 0
                        maskBytes = null
                        extraSize = 0
                        extraBytes = null
                        style = WatermarkStyle()
                    }

                    // Each text item takes a fixed 1545 bytes: int position, short font size,
                    // 512-byte text, 512-byte font path, 256-byte style, short alignment, 256-byte
                    // URL and one visibility byte. Two items therefore use 3090 bytes.
                    val itemCount = buffer.getInt()
                    layerBuilder.itemCount = itemCount

                    if (itemCount > 0) {
                        val items = ArrayList<WatermarkTextItem>()
                        for (j in 0 until itemCount) {
                            val pos = buffer.getInt()
                            val fontSize = buffer.getShort()
                            val textStr = ByteArray(512).apply {
                                buffer.get(this, 0, size)
                            }.let { String(it, StandardCharsets.UTF_8).trimEnd('\u0000') }
                            val fontPath = ByteArray(512).apply {
                                buffer.get(this, 0, size)
                            }.let { String(it, StandardCharsets.UTF_8).trimEnd('\u0000') }
                            val fontStyle = ByteArray(256).apply {
                                buffer.get(this, 0, size)
                            }.let { String(it, StandardCharsets.UTF_8).trimEnd('\u0000') }
                            val align = buffer.getShort()
                            val fontUrl = ByteArray(256).apply {
                                buffer.get(this, 0, size)
                            }.let { String(it, StandardCharsets.UTF_8).trimEnd('\u0000') }
                            // Only the byte value 1 counts as visible, and every other value reads
                            // as false.
                            val visibleFlag = buffer.get().toInt() == 1
                            items.add(
                                WatermarkTextItem().apply {
                                    position = pos
                                    this.fontSize = fontSize
                                    text = textStr
                                    this.fontPath = fontPath
                                    this.fontStyle = fontStyle
                                    alignment = align
                                    this.fontUrl = fontUrl
                                    visible = visibleFlag
                                }
                            )
                        }
                        layerBuilder.textItems = items
                    }

                    val left = buffer.getFloat()
                    val top = buffer.getFloat()
                    val right = buffer.getFloat()
                    val bottom = buffer.getFloat()
                    layerBuilder.rect = RectF(left, top, right, bottom)

                    val maskSize = buffer.getInt()
                    layerBuilder.maskSize = maskSize
                    if (maskSize > 0) {
                        // Comparing the size with the remaining bytes before allocating makes an
                        // oversized length fail with the caught BufferUnderflowException before
                        // any array is allocated. Sizes of zero or less skip the block and leave
                        // maskBytes null.
                        if (maskSize > buffer.remaining()) throw BufferUnderflowException()
                        val maskData = ByteArray(maskSize).apply {
                            buffer.get(this, 0, size)
                        }
                        layerBuilder.maskBytes = maskData
                    }

                    val extraSize = buffer.getInt()
                    layerBuilder.extraSize = extraSize
                    if (extraSize > 0) {
                        // Same length guard as the mask, and a size of zero or less leaves
                        // extraBytes null.
                        if (extraSize > buffer.remaining()) throw BufferUnderflowException()
                        val extraData = ByteArray(extraSize).apply {
                            buffer.get(this, 0, size)
                        }
                        layerBuilder.extraBytes = extraData
                    }

                    val style = WatermarkStyle()
                    val styleMode = buffer.getShort()
                    // A stored -1 selects the fallback: mode becomes 1 here and alpha becomes 3
                    // below, while other values are copied as read.
                    if (styleMode == (-1).toShort()) {
                        val resolvedMode = 1
                        style.mode = resolvedMode
                    } else {
                        style.mode = styleMode.toInt()
                    }
                    val styleAlpha = buffer.getShort()
                    if (styleAlpha == (-1).toShort()) {
                        style.alpha = 3
                    } else {
                        style.alpha = styleAlpha.toInt()
                    }
                    layerBuilder.style = style

                    this.add(WatermarkLayer(layerBuilder))
                }
            }
        } else null

        val leftBase = buffer.getFloat()
        val topBase = buffer.getFloat()
        val rightBase = buffer.getFloat()
        val bottomBase = buffer.getFloat()
        val baseRect = RectF(leftBase, topBase, rightBase, bottomBase)

        // When fewer than 16 bytes remain, getFloat throws and the exception is swallowed, so
        // optionalRect stays null and records both with and without the trailing rectangle parse.
        var optionalRect: RectF? = null
        try {
            val left = buffer.getFloat()
            val top = buffer.getFloat()
            val right = buffer.getFloat()
            val bottom = buffer.getFloat()
            optionalRect = RectF(left, top, right, bottom)
        } catch (ignored: Exception) {
        }

        return WatermarkParams().apply {
            this.strength = strengthValue
            this.name = name
            header = headerInfo
            this.layerCount = layerCount.toInt()
            this.layers = layers
            this.baseRect = baseRect
            this.optionalRect = optionalRect
        }
    }
}
