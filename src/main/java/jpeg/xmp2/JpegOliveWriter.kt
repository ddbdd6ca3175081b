/*
 * Rewrites a JPEG's segment list with a new XMP (APP1) or MPF (APP2) segment and writes the result
 * back to disk. Construction parses the file at path into segments and registers the XMP namespace
 * prefixes. The companion functions take a mutable section list and either replace a matching
 * segment in place or return a new list with the segment inserted. writeSections then emits SOI
 * plus each section and re-reads path so that segments follows the file.
 */
package jpeg.xmp2

import android.content.Context
import android.util.Log
import app.imageformat.ImageSignatures
import app.imageformat.MpfInfo
import com.adobe.xmp.XMPException
import com.adobe.xmp.XMPMeta
import com.adobe.xmp.XMPMetaFactory
import com.adobe.xmp.options.SerializeOptions
import jpeg.xmp.JpegSection
import jpeg.xmp.JpegXmpParser
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import olive.decode.JpegSegmentReader
import source.FileSource

/**
 * OLIVE专用Jpeg编码器
 */
class JpegOliveWriter(context: Context, val path: String) {
    val reader: JpegSegmentReader
    // 原始图片的section，用于写成新图片
    var segments: List<JpegSection>?

    init {
        // 初始化JPEG原始Section
        reader = JpegSegmentReader(FileSource(path))
        // A file that is not a readable JPEG has no segment list and the cast throws.
        segments = reader.segments.value as List<JpegSection>

        // A registration failure is only logged, so construction still succeeds. The prefixes go
        // into XMPMetaFactory's shared schema registry and so also apply to later serialization.
        try {
            XMPMetaFactory.getSchemaRegistry()
                .registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera")
            XMPMetaFactory.getSchemaRegistry()
                .registerNamespace("http://ns.oplus.com/photos/1.0/camera/", "OpCamera")
            XMPMetaFactory.getSchemaRegistry()
                .registerNamespace("http://ns.google.com/photos/1.0/container/", "Container")
            XMPMetaFactory.getSchemaRegistry()
                .registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item")
            XMPMetaFactory.getSchemaRegistry()
                .registerNamespace("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm")
        } catch (e: XMPException) {
            Log.e(TAG, "[init] failed xmp registerNamespace")
        }
    }

    /**
     * 写入对象
     */
    @Throws(IOException::class)
    fun writeSections(os: FileOutputStream, sections: List<JpegSection>) {
        // use closes os before path is re-read below, so all written bytes are in the file by
        // then. Segments are re-read from path, not from os, so they match the output only when os
        // writes to that same file.
        os.use { outputStream ->
            // SOI
            outputStream.write(0xff)
            outputStream.write(0xd8)

            for (section in sections) {
                val marker = section.marker
                // 写入到图片
                outputStream.write(0xff) //MARKER
                outputStream.write(marker) //MARKER
                val length = section.length
                // Sections with a length of 0 or less get only their two marker bytes and their
                // data, with no length field. Example: length 1031 is written as 0x04, 0x07.
                if (length > 0) {
                    // 表示写入的是带分段的section
                    outputStream.write(length shr 8) // length hi
                    outputStream.write(length and 0xff) // length lo
                }
                // 写入data/payload
                outputStream.write(section.data)
            }
        }

        // 重新读入Segments
        FileInputStream(path).use { stream ->
            segments = JpegSegmentReader.readSections(stream)
        }
    }

    companion object {
        private const val TAG = "OLIVE.JpegOLiveWriter"

        /**
         * 将XMPMeta转写成byte[]，并在sections里面添加进去
         * @param xmpMeta XMPMeta对象
         * @param origSecs 原来的section
         * @return 修改后的sections
         */
        fun insertXmpSegment(xmpMeta: XMPMeta, origSecs: MutableList<JpegSection>): List<JpegSection>? {
            // Lists of zero or one section return null, as do a serialization failure and an
            // oversized packet; in those cases origSecs is left unchanged.
            if (origSecs.size <= 1) {
                return null
            }

            // 将XmpMeta转为Buffer
            val buffer: ByteArray
            try {
                val properties = SerializeOptions()
                // 紧凑格式，省略 packet wrapper
                properties.setOption(64, true)
                properties.setOption(16, true)
                buffer = XMPMetaFactory.serializeToBuffer(xmpMeta, properties)
            } catch (e: XMPException) {
                return null
            }
            // XMP 包的最大长度
            if (buffer.size > 65502) {
                return null
            }

            // 29 为 XMP 头的长度
            val len = buffer.size + 29

            // The payload is the 29-byte namespace header plus the packet. A 1000-byte packet
            // gives len 1029 and, with the 2 length bytes counted, a segment length of 1031. The
            // 65502 cap keeps the largest length at 65502 + 29 + 2 = 65533, which fits in 16 bits.
            val xmpPayload = ByteArray(len)

            // 将XMPHeader号码写入payload
            System.arraycopy("http://ns.adobe.com/xap/1.0/\u0000".toByteArray(Charsets.UTF_8), 0, xmpPayload, 0, 29)
            // 将XMP包写入payload
            System.arraycopy(buffer, 0, xmpPayload, 29, buffer.size)

            // 新建一个section
            val xmpSection = JpegSection().also {
                it.marker = 225 // APP1
                it.length = len + 2
                it.payload = xmpPayload
            }

            // 旧section列表里面找XMP段，找到的直接替换
            for (i in origSecs.indices) {
                // Only the first APP1 that JpegXmpParser recognizes as XMP is replaced, and
                // origSecs itself is modified and returned.
                if (origSecs[i].marker == 225
                    && JpegXmpParser.isXmpSection(origSecs[i].data)
                ) {
                    origSecs[i] = xmpSection
                    return origSecs
                }
            }

            // 如果没有XMP段则插入到APP1段的位置
            val outputSecs = ArrayList<JpegSection>()
            // 找APP1段插入
            var index = indexOfMarker(origSecs, 225)
            // 如果没有APP1段，找APP0段插入
            if (index == -1) {
                index = indexOfMarker(origSecs, 224)
            }
            // 如果没有APP0段，从0处插入
            if (index == -1) {
                index = 0
            }

            // 合成被改后的section list
            outputSecs.addAll(origSecs.subList(0, index))
            // The new segment goes before the last APP1, or else before the last APP0, because
            // indexOfMarker returns the final match; here origSecs is left unchanged and a new
            // list is returned. Example: [APP0, APP1, DQT] gives index 1 and [APP0, XMP, APP1,
            // DQT].
            outputSecs.add(xmpSection)
            outputSecs.addAll(origSecs.subList(index, origSecs.size))
            return outputSecs
        }

        /**
         * 添加/替换MPF段，如果里面已经有MPF段则直接替换，没有则插入到APP2、APP1或APP0后面
         */
        @Throws(IOException::class)
        fun insertMpfSegment(origSecs: MutableList<JpegSection>, mpfInfo: MpfInfo): List<JpegSection>? {
            if (origSecs.size <= 1) {
                return null
            }
            val buffer: ByteArray = mpfInfo.toBytes()
            // The length counts its own 2 bytes, so a 100-byte MPF buffer gives length 102.
            val mpfSection = JpegSection().also {
                it.marker = 226 // APP2
                it.length = buffer.size + 2
                it.payload = buffer
            }

            // 找到MPF原来的位置，直接替换即可
            for (i in origSecs.indices) {
                // An APP2 is replaced only if its data is at least 4 bytes long and starts with
                // ImageSignatures.MPF_SIGNATURE; other APP2 segments are kept. The replacement
                // edits origSecs in place and returns it.
                if (origSecs[i].marker == 226) {
                    val data = origSecs[i].data
                    if (data.size >= 4) {
                        val mpSigByte = ByteArray(4)
                        System.arraycopy(data, 0, mpSigByte, 0, 4)
                        if (Arrays.equals(mpSigByte, ImageSignatures.MPF_SIGNATURE)) {
                            // 找到并替换MPF段
                            origSecs[i] = mpfSection
                            return origSecs
                        }
                    }
                }
            }

            val outputSecs = ArrayList<JpegSection>()

            var index = indexOfMarker(origSecs, 226)
            if (index == -1) {
                index = indexOfMarker(origSecs, 225)
            }
            if (index == -1) {
                index = indexOfMarker(origSecs, 224)
            }
            if (index == -1) {
                index = 0
            }
            // 插入到APP2、APP1、APP0或开头的后面
            index++

            if (index > origSecs.size) {
                index = origSecs.size
            }

            // Unlike insertXmpSegment, this puts the new segment after the last APP2, APP1 or
            // APP0, or after the first section if none is present. Example: [APP0, APP1, DQT] with
            // no APP2 gives index 1, incremented to 2, so the result is [APP0, APP1, MPF, DQT].
            outputSecs.addAll(origSecs.subList(0, index))
            outputSecs.add(mpfSection)
            outputSecs.addAll(origSecs.subList(index, origSecs.size))

            return outputSecs
        }

        /**
         * Returns the index of the last section with this marker, or -1 when none matches or the
         * list is empty.
         */
        fun indexOfMarker(secs: List<JpegSection>, marker: Int): Int {
            var index = -1
            for (i in secs.indices) {
                if (secs[i].marker == marker) {
                    index = i
                }
            }
            return index
        }
    }
}
