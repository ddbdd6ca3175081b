/*
 * Turns the XMP packet in a JPEG section into a MotionPhotoInfo. parseJpegXmp checks the 29-byte
 * header with isXmpSection, trims the packet and parses it. With no GCamera:MotionPhoto property
 * it reads only the container directory; otherwise it also fills the motion-photo fields.
 * readContainerItem reads each directory entry. The init block registers the namespace prefixes on
 * first use of the object, so the prefixed property paths here can resolve. Non-XMP data, parse
 * errors and a GCamera:MicroVideoVersion property all yield null.
 */
package jpeg.xmp

import com.adobe.xmp.XMPException
import motionphoto.MotionPhotoInfo
import com.adobe.xmp.XMPMeta
import com.adobe.xmp.XMPMetaFactory
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.logging.Logger

object JpegXmpParser {

    val logger = Logger.getLogger(JpegXmpParser::class.java.simpleName)

    fun parseJpegXmp(jpegSection: JpegSection): Pair<XMPMeta, MotionPhotoInfo>? {
        // The trailing `?: return null` covers both non-XMP data and a parse error, which the
        // catch turns into null.
        val xmpMeta = if (isXmpSection(jpegSection.data)) {
            try {
                XMPMetaFactory.parseFromBuffer(
                    jpegSection.data.run {
                        // The packet ends at the last '>' that is not part of a "?>"
                        var last = size
                        // Scans backward and stops at 1 because each check also reads the previous
                        // byte. Example: for data ending in </x:xmpmeta><?xpacket end="w"?>, the
                        // final '>' follows '?', so it is skipped. The scan stops at the '>' of
                        // </x:xmpmeta> and drops the trailer.
                        for (index in size - 1 downTo 1) {
                            if (this[index] == 62.toByte() && this[index - 1] != 63.toByte()) {
                                // If no such '>' exists, last stays at size and the whole
                                // remainder is parsed.
                                last = index + 1
                                break
                            }
                        }
                        // Skips the 29 identifier bytes that isXmpSection matched, so the parser
                        // gets only the packet text.
                        copyOfRange(29, last)
                    },
                )
            } catch (e: Throwable) {
                logger.warning("JpegXmpParser, [getXmpMeta] failed:${e.message}")
                null
            }
        } else {
            null
        } ?: return null

        // The value does not matter: its presence alone returns null, even when
        // GCamera:MotionPhoto is also set.
        if (xmpMeta.getProperty(
                "http://ns.google.com/photos/1.0/camera/",
                "GCamera:MicroVideoVersion",
            ) != null
        ) {
            return null
        }

        val currentMotionPhoto = xmpMeta.getProperty(
            "http://ns.google.com/photos/1.0/camera/",
            "GCamera:MotionPhoto",
        )
        return if (currentMotionPhoto == null) {
            val info = MotionPhotoInfo()
            val dirCount = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Container:Directory")
            // containerData is assigned only when the directory has at least one item. With zero
            // items it keeps the default from MotionPhotoInfo.
            if (dirCount > 0) {
                val list = ArrayList<MotionPhotoInfo.ContainerEntry>()
                info.containerData = list
                for (i in 0 until dirCount) {
                    val entry = readContainerItem(xmpMeta, i)
                    list.add(entry)
                }
            }
            xmpMeta to info
        } else {
            val motionPhotoInfo = MotionPhotoInfo()
            // motionFormat is set only on this branch. The other branch leaves it at its default.
            motionPhotoInfo.motionFormat = 2
            motionPhotoInfo.motionPhotoOwner = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoOwner")?.value
            // An absent value falls back after ?:, but a present non-numeric one makes toInt
            // throw, and that exception leaves the method because only the parse step is inside
            // try. MotionPhotoVersion alone uses toIntOrNull and falls back to 0.
            motionPhotoInfo.requireVersion = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhoto")?.value?.toInt() ?:0
            motionPhotoInfo.oLivePhotoVersion = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhotoVersion")?.value?.toIntOrNull() ?:0
            // toBoolean gives true only for "true" in any letter case, and false for other text.
            // An absent property leaves null.
            motionPhotoInfo.motionPhotoEnable = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoEnable")?.value?.toBoolean()
            motionPhotoInfo.motionPhotoSoundEnable = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoSoundEnable")?.value?.toBoolean()
            // The editor flag and the video start and end have no fallback, so they stay null when
            // absent.
            motionPhotoInfo.motionPhotoEditorFlag = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoEditorFlag")?.value?.toInt()
            motionPhotoInfo.motionPhotoVideoStart = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoVideoStart")?.value?.toLong()
            motionPhotoInfo.motionPhotoVideoEnd = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoVideoEnd")?.value?.toLong()
            motionPhotoInfo.motionPhotoPresentationTimestampUs = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MotionPhotoPresentationTimestampUs")?.value?.toLong() ?:0
            // This timestamp falls back to -1, while the presentation timestamp above falls back
            // to 0.
            motionPhotoInfo.motionPhotoPrimaryPresentationTimestampUs = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:MotionPhotoPrimaryPresentationTimestampUs")?.value?.toLong() ?:-1
            motionPhotoInfo.hdrVersion = xmpMeta.getProperty("http://ns.adobe.com/hdr-gain-map/1.0/", "hdrgm:Version")?.value
            motionPhotoInfo.motionVersion = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:OLivePhotoVersion")?.value?.toInt() ?:0
            motionPhotoInfo.videoLength = xmpMeta.getProperty("http://ns.oplus.com/photos/1.0/camera/", "OpCamera:VideoLength")?.value?.toLong() ?:0
            val dirCount = xmpMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Container:Directory")
            if (dirCount > 0) {
                val list = ArrayList<MotionPhotoInfo.ContainerEntry>()
                motionPhotoInfo.containerData = list
                for (i in 0 until dirCount) {
                    val entry = readContainerItem(xmpMeta, i)
                    list.add(entry)
                }
            }
            xmpMeta to motionPhotoInfo
        }
    }

    /**
     * index is zero-based, but XMP array paths are one-based, so index 0 reads
     * Container:Directory[1]/Container:Item. Absent Mime and Semantic become "", and absent Length
     * and Padding become 0.
     */
    fun readContainerItem(xmpMeta: XMPMeta, index: Int): MotionPhotoInfo.ContainerEntry {
        val entry = MotionPhotoInfo.ContainerEntry()
        entry.mime = xmpMeta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            "Container:Directory[${index + 1}]/Container:Item",
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Mime",
        )?.value ?:""

        entry.semantic = xmpMeta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            "Container:Directory[${index + 1}]/Container:Item",
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Semantic",
        )?.value ?:""

        // A present non-numeric Length or Padding makes toInt throw to the caller.
        entry.length = xmpMeta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            "Container:Directory[${index + 1}]/Container:Item",
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Length",
        )?.value?.toInt() ?:0

        entry.padding = xmpMeta.getStructField(
            "http://ns.google.com/photos/1.0/container/",
            "Container:Directory[${index + 1}]/Container:Item",
            "http://ns.google.com/photos/1.0/container/item/",
            "Item:Padding",
        )?.value?.toInt() ?:0
        return entry
    }

    fun isXmpSection(data: ByteArray): Boolean {
        // Data shorter than 29 bytes returns false without copying. Otherwise the first 29 bytes
        // must decode to exactly the XMP namespace URI followed by a NUL.
        if (data.size >= 29) {
            val xmpId = ByteArray(29)
            try {
                System.arraycopy(data, 0, xmpId, 0, 29)
                val xmpHeader = String(xmpId, Charset.forName("UTF-8"))
                if (xmpHeader == "http://ns.adobe.com/xap/1.0/\u0000") {
                    return true
                }
            } catch (e: UnsupportedEncodingException) {
                logger.warning("isXmpSection error, $e")
                return false
            }
        }
        return false
    }

    init {
        // All five registrations share one try, so an XMPException on one skips those after it and
        // leaves only a warning.
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/camera/",
                "GCamera",
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.oplus.com/photos/1.0/camera/",
                "OpCamera",
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/container/",
                "Container",
            )

            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.google.com/photos/1.0/container/item/",
                "Item",
            )
            XMPMetaFactory.getSchemaRegistry().registerNamespace(
                "http://ns.adobe.com/hdr-gain-map/1.0/",
                "hdrgm",
            )
        } catch (e: XMPException) {
            logger.warning("JpegXmpParser, [init] failed xmp registerNamespace")
        }
    }
}
