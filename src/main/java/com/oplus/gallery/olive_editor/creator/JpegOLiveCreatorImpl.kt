/*
 * Turns an existing JPEG file into a motion photo. It rewrites the file's metadata segments and
 * then appends a video stream after the image bytes. setVideoData runs the whole sequence: guard
 * checks, moving the XMP segment ahead of the MPF segment, filling a MotionPhotoInfo, writing XMP
 * tags, rebuilding the MPF index with adjusted sizes and offsets, appending the video and,
 * optionally, tagging EXIF. Each metadata step replaces writer.segments with a new section list
 * and overwrites the whole file from it, so later steps see the sections and file size that
 * earlier steps produced. The private XMPMeta extensions adapt calls that name properties by a
 * prefixed path.
 */
package com.oplus.gallery.olive_editor.creator

import jpeg.xmp.JpegXmpParser
import app.imageformat.ImageSignatures
import app.imageformat.MpfInfo
import app.imageformat.MpfParser
import app.imageformat.MpfImageInfo
import motionphoto.MotionPhotoInfo
import jpeg.xmp2.JpegOliveWriter
import com.adobe.xmp.XMPMeta
import com.adobe.xmp.XMPMetaFactory
import com.adobe.xmp.impl.XMPMetaImpl
import com.adobe.xmp.options.PropertyOptions
import android.content.Context
import android.media.ExifInterface
import android.util.Log
import com.adobe.xmp.XMPException
import com.oplus.gallery.olive_editor.OLiveCreator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteOrder
import java.util.Collections
import kotlin.io.copyTo
import kotlin.collections.firstNotNullOfOrNull

/**
 * Works on the single file at path; every step of setVideoData reads and rewrites that same file
 * in place.
 */
class JpegOLiveCreatorImpl(
    val context: Context,
    val path: String
) : OLiveCreator {

    /**
     * Created on first use inside setVideoData and then shared by all steps; its segments list is
     * the in-memory copy of the file's sections that each write step replaces.
     */
    val writer: JpegOliveWriter by lazy { JpegOliveWriter(context, path) }

    // write video into jpeg file, and add motion photo xmp
    @Throws(XMPException::class, IOException::class)
    override fun setVideoData(
        videoStream: InputStream,
        videoMimeType: String,
        presentationTimesUs: Long,
        owner: String,
        needEditorFlag: Boolean
    ): Int {
        // Each early return below leaves the file untouched, but once the reorder step has
        // rewritten the file, a later failure code still leaves those earlier rewrites on disk.
        val filePath = path
        if (!File(filePath).exists()) {
            Log.w(TAG, "source file not exist")
            return CREATE_FAILED_FOR_FILE_NOT_EXIST
        }
        // A file that the reader already reports as a live photo is rejected, so the video is
        // never appended twice.
        if (writer.reader.isLivePhoto()) {
            // already olive, don't need create
            Log.w(TAG, "already olive, don't need to create")
            return CREATE_FAILED_FOR_OLIVE_EXIST
        }
        if (videoStream.available() > MAX_MOTION_SIZE) {
            Log.w(TAG, "video too large, can not exceed 50M")
            return CREATE_FAILED_FOR_VIDEO_TOO_LARGE
        }

        /** checkSectionOrder start **/
        var xmpIndex = -1
        var mpfIndex = -1
        // The reorder step finds the last APP2 section starting with the MPF signature and the
        // last APP1 section holding XMP; if several match, the highest index wins.
        val picSections = writer.segments
        if (picSections == null) { // checkSectionOrder
            Log.w(TAG, "checkSectionOrder: pic sections is null")
        } else {
            picSections.forEachIndexed { index, section ->
                if (section.marker == MARKER_APP2 && section.data.size >= 4
                    && section.data.copyOfRange(0, 4).contentEquals(ImageSignatures.MPF_SIGNATURE)) {
                    mpfIndex = index
                }
                if (section.marker == MARKER_APP1 && JpegXmpParser.isXmpSection(section.data)) {
                    xmpIndex = index
                }
            }

            // This branch also covers a missing XMP section (index -1) while MPF exists, so
            // nothing is reordered; with both missing, the second condition fails too.
            if (xmpIndex < mpfIndex) {
                Log.d(TAG, "checkSectionOrder: no need to adjust order")
            } else if (xmpIndex != -1 && mpfIndex != -1) {
                Log.d(TAG, "checkSectionOrder:  need to adjust order, mpfPosition=$mpfIndex xmpPosition=$xmpIndex")

                // If MPF parsing returns null, the swap and rewrite are skipped and the original
                // order stays.
                MpfParser.parse(picSections[mpfIndex].data)?.also { mpfInfo ->
                    val mpfSize = picSections[mpfIndex].data.size + 4
                    val oldXmpSize = picSections[xmpIndex].data.size + 4
                    mpfInfo.index?.let {
                        for (mpfImageInfo in it.entries ?: arrayListOf()) {
                            if (mpfImageInfo.offset != 0) {
                               // Taking offset as each section's start and size as data plus 4,
                               // this is how far the MPF segment moves later once XMP sits before
                               // it. For example, MPF at 100 with size 100 and XMP at 200 with
                               // size 300 gives 200 - 100 - 100 + 300 = 300, so every non-zero
                               // entry offset drops by 300.
                               val offset = (picSections[xmpIndex].offset - picSections[mpfIndex].offset - mpfSize + oldXmpSize)
                                mpfImageInfo.offset -= offset.toInt()
                                Log.d(TAG, "checkSectionOrder imageDataOffset=" + mpfImageInfo.offset)
                            }
                        }
                    }

                    // The adjusted index is re-encoded into the MPF section before swapping, so
                    // the moved section carries the corrected offsets.
                    picSections[mpfIndex].data = mpfInfo.toBytes()
                    // Only the two sections trade places; any sections between them keep their
                    // positions.
                    Collections.swap(picSections, mpfIndex, xmpIndex)

                    // Overwrites the file right away with the reordered sections, so the size read
                    // at originPictureSize already reflects this step.
                    FileOutputStream(filePath).use { outputStream ->
                        writer.writeSections(outputStream, picSections)
                    }
                }
            }
        }
        /** checkSectionOrder end **/

        val segments = writer.segments
        // check
        if (segments == null) {
            Log.e(TAG, "setVideoData, parse jpeg section error")
            return CREATE_FAILED_FOR_MP_PARSE_FAIL
        }
        // Baseline length before the XMP write; packMpf later subtracts it to learn how much the
        // XMP step grew the file.
        val originPictureSize = File(filePath).length()

        /** getInfoForXMPMeta start **/
        val videoLength = videoStream.available()
        // jpeg xmp {primary + video}
        val containerEntry = MotionPhotoInfo.ContainerEntry(videoMimeType, ITEM_SEMANTIC_MOTION_PHOTO, videoLength)
        // Uses the MotionPhotoInfo from the first section whose XMP parses; the pair's first
        // value, the XMPMeta, is parsed again further down.
        var info: MotionPhotoInfo? = segments.firstNotNullOfOrNull { section -> JpegXmpParser.parseJpegXmp(section) }?.second
        if (info != null) {
            info.requireVersion = XMP_VALUE_MOTION_VERSION
            info.oLivePhotoVersion = X_MOTION_VALUE_MOTION_VERSION
            info.motionPhotoPresentationTimestampUs = presentationTimesUs
            info.motionPhotoPrimaryPresentationTimestampUs = presentationTimesUs
            // When add reports false, the replacement list holds only the video entry, so no
            // primary entry is listed for this case.
            if (info.containerData == null || info.containerData?.add(containerEntry) == false) {
                val list = mutableListOf(containerEntry)
                info.containerData = list
            }
        }
        // A fresh info lists the primary JPEG first and the video second, which fixes the
        // Container:Directory order written later.
        if (info == null) {
            // jpeg xmp not exist, create
            val containerEntries = mutableListOf(
                MotionPhotoInfo.ContainerEntry(MIME_TYPE_JPEG, ITEM_SEMANTIC_PRIMARY),
                containerEntry
            )
            info = MotionPhotoInfo()
            info.requireVersion = XMP_VALUE_MOTION_VERSION
            info.oLivePhotoVersion = X_MOTION_VALUE_MOTION_VERSION
            info.motionPhotoPresentationTimestampUs = presentationTimesUs
            info.containerData = containerEntries
            info.motionPhotoPrimaryPresentationTimestampUs = presentationTimesUs
        }
        // Records the stream's available() count taken above, the same figure used as the
        // container entry length.
        info.videoLength = videoLength.toLong()
        info.motionVersion = VERSION_SUPPORT_OLIVE
        info.motionPhotoOwner = owner
        /** getInfoForXMPMeta end **/

        // start write
        var xmpWritten = false
        val metaInfo: MotionPhotoInfo = info
        val x = writer.segments
        // Parses the XMP again from the current sections to get the XMPMeta to edit; without an
        // XMP section a new empty XMPMeta is used.
        val xmpPair = x?.firstNotNullOfOrNull { section -> JpegXmpParser.parseJpegXmp(section) }
        // check
        if (x == null || x.isEmpty()) {
            Log.e(WRITER_TAG, "jpeg sections is empty, not valid jpeg data.")
        } else {
            // create xmp
            val meta = xmpPair?.first ?: XMPMetaImpl()

            val xmpInfo = xmpPair?.second

            // add tag in xmpMeta
            if (xmpInfo == null || xmpInfo.motionFormat != MOTION_FORMAT_MICRO_VIDEO) {
                // add Google:MotionPhoto
                meta.setPropertyValue(metaInfo.requireVersion, DEFAULT_XMP_NS_CAMERA, MOTION_PHOTO)
                meta.setPropertyValue(metaInfo.oLivePhotoVersion, DEFAULT_XMP_NS_CAMERA, MOTION_PHOTO_VERSION)
                meta.setPropertyValue(metaInfo.motionPhotoPresentationTimestampUs, DEFAULT_XMP_NS_CAMERA, MOTION_PHOTO_PRESENTATION_TIMESTAMP_US)
                // A value of -1 means no primary timestamp, so the tag is left out; the nullable
                // fields below are likewise only written when present.
                if (metaInfo.motionPhotoPrimaryPresentationTimestampUs != -1L) {
                    meta.setPropertyValue(metaInfo.motionPhotoPrimaryPresentationTimestampUs, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_PRIMARY_PRESENTATION_TIMESTAMP_US)
                }
                if (metaInfo.motionPhotoVideoStart != null) {
                    meta.setPropertyValue(metaInfo.motionPhotoVideoStart, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_VIDEO_START)
                }
                if (metaInfo.motionPhotoVideoEnd != null) {
                    meta.setPropertyValue(metaInfo.motionPhotoVideoEnd, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_VIDEO_END)
                }
                if (metaInfo.motionPhotoEnable != null) {
                    meta.setPropertyValue(metaInfo.motionPhotoEnable, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_ENABLE)
                }
                if (metaInfo.motionPhotoSoundEnable != null) {
                    meta.setPropertyValue(metaInfo.motionPhotoSoundEnable, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_SOUND_ENABLE)
                }
                if (metaInfo.motionPhotoEditorFlag != null) {
                    meta.setPropertyValue(metaInfo.motionPhotoEditorFlag, XMP_NS_OPLUS_CAMERA, MOTION_PHOTO_EDITOR_FLAG)
                }
                meta.setPropertyValue(metaInfo.motionPhotoOwner, XMP_NS_OPLUS_CAMERA, MOTION_PHOTO_OWNER)
                meta.setPropertyValue(metaInfo.motionVersion, XMP_NS_OPLUS_CAMERA, OLIVE_PHOTO_VERSION)
                meta.setPropertyValue(metaInfo.videoLength, XMP_NS_OPLUS_CAMERA, VIDEO_LENGTH)

                // move hdrgm:Version into OpCamera:hdrVersion
                if ("" == metaInfo.hdrVersion
                    && meta.doesPropertyExist(XMP_NS_HDRGM, HDR_VERSION)
                ) {
                    // The value is copied under the new name and then deleted, so afterwards it
                    // exists only as OpCamera:hdrVersion.
                    meta.setPropertyValue(
                        meta.getProperty(XMP_NS_HDRGM, HDR_VERSION)?.value,
                        XMP_NS_OPLUS_CAMERA, OLIVE_HDR_VERSION
                    )
                    meta.deleteProperty(XMP_NS_HDRGM, HDR_VERSION)  // remove hdrVersion
                }

                // setup Container:Directory array
                meta.deleteProperty(XMP_NS_CONTAINER, CONTAINER_DIRECTORY)
                val arrayOptions = PropertyOptions()
                arrayOptions.setOption(PROP_ARRAY_IS_ORDERED, true)
                meta.setProperty(XMP_NS_CONTAINER, CONTAINER_DIRECTORY, null, arrayOptions)

                metaInfo.containerData?.let { list ->
                    var i = 0
                    for (containerEntry in list) {
                        // XMP array indices start at 1, so i is incremented before use; two
                        // entries produce Directory[1] for the primary image and Directory[2] for
                        // the video.
                        i++
                        val itemOptions = PropertyOptions()
                        itemOptions.setOption(PROP_IS_STRUCT, true)
                        // Appends an empty struct item first; the setStructField calls then fill
                        // the Container:Item fields of that new item.
                        meta.appendArrayItem("Container:Directory", null, itemOptions)
                        meta.setStructField("Container:Directory[" + i + "]/Container:Item", "Item:Mime", containerEntry.mime)
                        meta.setStructField(
                            "Container:Directory[$i]/Container:Item",
                            "Item:Semantic", containerEntry.semantic
                        )
                        // Length and padding use -1 to mean unset, and such fields are not
                        // written.
                        if (containerEntry.length != -1) {
                            meta.setStructField(
                                "Container:Directory[" + i + "]/Container:Item",
                                "Item:Length", containerEntry.length.toString()
                            )
                        }
                        if (containerEntry.padding != -1) {
                            meta.setStructField(
                                "Container:Directory[$i]/Container:Item",
                                "Item:Padding", containerEntry.padding.toString()
                            )
                        }
                    }
                }
            } else {
                // add Google:Micro Video
                meta.setPropertyValue(metaInfo.requireVersion, DEFAULT_XMP_NS_CAMERA, MICRO_VIDEO_VERSION)
                meta.setPropertyValue(metaInfo.oLivePhotoVersion, DEFAULT_XMP_NS_CAMERA, MICRO_VIDEO)
                meta.setPropertyValue(metaInfo.motionPhotoPresentationTimestampUs, DEFAULT_XMP_NS_CAMERA, MICRO_VIDEO_PTS)
                meta.setPropertyValue(metaInfo.videoLength, DEFAULT_XMP_NS_CAMERA, MICRO_VIDEO_OFFSET)
            }

            //  add or replace `xmpMeta` in jpeg sections.
            val segments = writer.segments
            if (!segments.isNullOrEmpty()) {
                runCatching {
                    // Inserts the XMP into a copy of the sections and stores the result back in
                    // writer.segments, so the MPF step starts from the list that now holds the
                    // XMP.
                    writer.segments?.also { sections -> writer.segments = JpegOliveWriter.insertXmpSegment(meta, sections.toMutableList()) }
                    writer.segments?.takeIf { newSections -> newSections.isNotEmpty() }?.also { newSections ->
                        FileOutputStream(writer.path, false).use { stream -> writer.writeSections(stream, newSections) }
                        xmpWritten = true
                    }
                }.onFailure { throwable -> Log.e(WRITER_TAG, "[writeXMPMeta] failed:", throwable) }
            }
        }

        if (!xmpWritten) {
            Log.e(TAG, "setVideoData, write xmp data error")
            return CREATE_FAILED_FOR_XMP_WRITE_FAIL
        }

        /** packMpf start **/
        val totalOriginSize = File(filePath).length() - originPictureSize
        var mpfFixedList = mutableListOf<MpfImageInfo>()
        // segments is the list captured before the XMP insert, so the original MPF is read from
        // that earlier list, not from writer.segments.
        val sections = segments
        // get mpfInfo
        val originMpfInfo = sections.firstNotNullOfOrNull { section -> MpfParser.parse(section.data) }
        // parse mpfInfo
        originMpfInfo?.index?.entries?.forEach { mpfIndexInfo ->
            mpfFixedList.add(MpfImageInfo(mpfIndexInfo.offset, mpfIndexInfo.size, 1))
        }
        // With no MPF entries, a single entry covering the whole current file is used, with size 0
        // if the file is gone.
        if (mpfFixedList.size == 0) {
            val originFile = File(filePath)
            val size = if (originFile.exists() && originFile.isFile) {
                originFile.length()
            } else {
                0L
            }
            mpfFixedList.add(0, MpfImageInfo(0, size.toInt(), 1))
        }
        // pack MpfInfo
        val packedMpfInfo = mpfFixedList.let { list ->
            // header
            if (list.isEmpty()) {
                MpfInfo.logger.warning("MpfInfo, imageInfos list must not empty")
                null
            } else {
                // Builds a new big-endian MPF block whose image count equals the number of
                // collected entries.
                MpfInfo().apply mpf@{
                    val writer = this.MpfByteWriter(ByteOrder.BIG_ENDIAN, 8)
                    byteWriter = writer
                    header = this.MpfHeader().apply {
                        tagCount = 3
                        version = "0100"
                        imageCount = list.size
                        uidList = null
                        totalFrames = null
                        firstIfdOffset = 50
                    }
                    // index
                    index = MpfInfo.MpfIndex().apply {
                        this.entries = arrayListOf<MpfInfo.MpfEntry>().also { entries ->
                            list.forEachIndexed { index, data ->
                                this@mpf.MpfEntry()
                                    .apply {
                                        // The first entry always gets ZERO_TRIPLE as its
                                        // attribute; the later entries copy theirs from the
                                        // collected list.
                                        if (index == 0) {
                                            attribute = ImageSignatures.ZERO_TRIPLE
                                        } else {
                                            attribute = data.attribute
                                        }
                                        size = data.size
                                        offset = data.offset
                                    }.also(entries::add)
                            }
                        }
                    }
                }

            }
        }?.also { mpfInfo ->
            val fixedSize = mpfInfo.toBytes()?.size ?: 0
            // gapSize is how many bytes the new MPF encoding adds over the original. Without an
            // original MPF, originSize is 0, so the gap is the full new size.
            val originSize = originMpfInfo?.toBytes()?.size ?: 0
            val gapSize = fixedSize - originSize
            // update offset
            when (mpfFixedList.size > 1) {
                true -> {
                    mpfInfo.index?.entries?.forEach { entry ->
                        if (entry.offset == 0) { // first picture
                            entry.size += (gapSize + totalOriginSize).toInt()
                        } else {
                            entry.offset += gapSize
                        }
                    }
                }

                else -> {
                    // single picture
                    mpfInfo.index?.entries?.get(0)?.let { entry -> entry.size = gapSize + (if (originMpfInfo == null) 4 else totalOriginSize.toInt()) + entry.size }
                }
            }
        }
        Log.d(TAG, "olive mpf items size=" + mpfFixedList.size + ", exclude video")
        /** packMpf end **/

        // start replace
        if (packedMpfInfo != null) {
            var mpfWritten = false
            val mpfSections = writer.segments
            if (mpfSections.isNullOrEmpty()) {
                Log.e(WRITER_TAG, "[writeMpfInfo] jpeg file sections is empty")
            } else {
                runCatching {
                    // Inserts the packed MPF into a copy of the sections and stores it back before
                    // rewriting the file; failures are logged and leave mpfWritten false.
                    writer.segments?.also { sections -> writer.segments = JpegOliveWriter.insertMpfSegment(sections.toMutableList(), packedMpfInfo) }
                    writer.segments?.takeIf { newSections -> newSections.isNotEmpty() }?.also { newSections ->
                        FileOutputStream(writer.path, false).use { stream -> writer.writeSections(stream, newSections) }
                        mpfWritten = true
                    }
                }.onFailure { throwable -> Log.e(WRITER_TAG, "[writeXMPMeta] failed:", throwable) }
            }
            if (!mpfWritten) {
                Log.e(TAG, "setVideoData, write mpf data error")
                return CREATE_FAILED_FOR_MP_WRITE_FAIL
            }
        }

        // Opens the file in append mode, so the video bytes follow the rewritten image sections;
        // use closes both the file and videoStream.
        FileOutputStream(writer.path, true).use { fos ->
            videoStream.use { it.copyTo(fos) }
        }

        if (needEditorFlag) {
            // Runs after the video is appended, so the EXIF save works on the finished motion
            // photo file.
            val exifInterface = ExifInterface(filePath)
            exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT, USER_COMMENT_OLIVE_EDITED)
            exifInterface.saveAttributes()
        }

        return CREATE_SUCCESS
    }

    // The XMP calls below name a property by its prefixed path; the namespace is the prefix's.
    private fun XMPMeta.setPropertyValue(value: Any?, namespace: String, name: String) = setProperty(namespace, name, value)

    /**
     * Resolves the namespace URI registered for the prefix before the first colon. For example,
     * "Container:Directory" resolves through the "Container" prefix.
     */
    private fun namespaceOf(path: String): String = XMPMetaFactory.getSchemaRegistry().getNamespaceURI(path.substringBefore(':'))

    /**
     * Passes null array options, so the array must already exist, as it does after setProperty
     * creates Container:Directory.
     */
    private fun XMPMeta.appendArrayItem(arrayName: String, itemValue: String?, itemOptions: PropertyOptions) =
        appendArrayItem(namespaceOf(arrayName), arrayName, null, itemValue, itemOptions)

    /**
     * The struct path and the field name each resolve their own namespace from their own prefix.
     */
    private fun XMPMeta.setStructField(structName: String, fieldName: String, fieldValue: String) =
        setStructField(namespaceOf(structName), structName, namespaceOf(fieldName), fieldName, fieldValue)

    companion object {
        private const val TAG = "JpegOLiveCreatorImpl"
        private const val WRITER_TAG = "OLIVE.JpegOLiveWriter"

        // Upper bound in bytes checked against videoStream.available() before any file change.
        private const val MAX_MOTION_SIZE = 157286400

        // jpeg APP1 / APP2 markers
        private const val MARKER_APP1 = 225
        private const val MARKER_APP2 = 226

        // Result codes from setVideoData; only CREATE_SUCCESS means the video was appended.
        private const val CREATE_SUCCESS = 0
        private const val CREATE_FAILED_FOR_MP_PARSE_FAIL = 1
        private const val CREATE_FAILED_FOR_XMP_WRITE_FAIL = 3
        private const val CREATE_FAILED_FOR_MP_WRITE_FAIL = 4
        private const val CREATE_FAILED_FOR_OLIVE_EXIST = 6
        private const val CREATE_FAILED_FOR_FILE_NOT_EXIST = 7
        private const val CREATE_FAILED_FOR_VIDEO_TOO_LARGE = 8

        // Version values written into the XMP tags; VERSION_SUPPORT_OLIVE goes to
        // OpCamera:OLivePhotoVersion through motionVersion.
        private const val XMP_VALUE_MOTION_VERSION = 1
        private const val X_MOTION_VALUE_MOTION_VERSION = 1
        private const val VERSION_SUPPORT_OLIVE = 2
        // Compared with the parsed motionFormat to choose between the micro-video tags and the
        // motion photo tags.
        private const val MOTION_FORMAT_MICRO_VIDEO = 1

        private const val MIME_TYPE_JPEG = "image/jpeg"
        private const val ITEM_SEMANTIC_PRIMARY = "Primary"
        private const val ITEM_SEMANTIC_MOTION_PHOTO = "MotionPhoto"

        // Namespace URIs passed explicitly to setPropertyValue alongside the prefixed names below;
        // the path-based helpers instead look the URI up from the prefix.
        private const val DEFAULT_XMP_NS_CAMERA = "http://ns.google.com/photos/1.0/camera/"
        private const val XMP_NS_OPLUS_CAMERA = "http://ns.oplus.com/photos/1.0/camera/"
        private const val XMP_NS_HDRGM = "http://ns.adobe.com/hdr-gain-map/1.0/"
        private const val XMP_NS_CONTAINER = "http://ns.google.com/photos/1.0/container/"

        private const val MOTION_PHOTO = "GCamera:MotionPhoto"
        private const val MOTION_PHOTO_VERSION = "GCamera:MotionPhotoVersion"
        private const val MOTION_PHOTO_PRESENTATION_TIMESTAMP_US = "GCamera:MotionPhotoPresentationTimestampUs"
        private const val OLIVE_PHOTO_PRIMARY_PRESENTATION_TIMESTAMP_US = "OpCamera:MotionPhotoPrimaryPresentationTimestampUs"
        private const val OLIVE_PHOTO_VIDEO_START = "OpCamera:MotionPhotoVideoStart"
        private const val OLIVE_PHOTO_VIDEO_END = "OpCamera:MotionPhotoVideoEnd"
        private const val OLIVE_PHOTO_ENABLE = "OpCamera:MotionPhotoEnable"
        private const val OLIVE_PHOTO_SOUND_ENABLE = "OpCamera:MotionPhotoSoundEnable"
        private const val MOTION_PHOTO_EDITOR_FLAG = "OpCamera:MotionPhotoEditorFlag"
        private const val MOTION_PHOTO_OWNER = "OpCamera:MotionPhotoOwner"
        private const val OLIVE_PHOTO_VERSION = "OpCamera:OLivePhotoVersion"
        private const val VIDEO_LENGTH = "OpCamera:VideoLength"
        private const val HDR_VERSION = "hdrgm:Version"
        private const val OLIVE_HDR_VERSION = "OpCamera:hdrVersion"
        private const val CONTAINER_DIRECTORY = "Container:Directory"

        private const val MICRO_VIDEO_VERSION = "GCamera:MicroVideoVersion"
        private const val MICRO_VIDEO = "GCamera:MicroVideo"
        private const val MICRO_VIDEO_PTS = "GCamera:MicroVideoPresentationTimestampUs"
        private const val MICRO_VIDEO_OFFSET = "GCamera:MicroVideoOffset"

        // xmp property option flags: ordered array, struct
        private const val PROP_ARRAY_IS_ORDERED = 1024
        private const val PROP_IS_STRUCT = 256

        // Written as the EXIF user comment only when needEditorFlag is true.
        private const val USER_COMMENT_OLIVE_EDITED = "oplus_8388608"
    }
}
