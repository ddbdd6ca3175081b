/*
 * Turns motion photos into plain still images or pulls out their embedded video. extractVideo
 * detects the cover type with BitmapFactory. For HEIF it converts the cover to a JPEG file and
 * clears its XMP; for JPEG it parses the segments and calls stripMotionPhoto to rewrite XMP, patch
 * MPF data and cut off the trailing video bytes. writeVideoToFile copies just that trailing video,
 * and getJpegStream yields a JPEG stream for a cover of either type. Each path marks the buffered
 * stream before detection and resets it afterward, so the same bytes are read again from the
 * start.
 */
package app.livephoto3;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Pair;

import app.livephoto3.MotionPhotoInfo.ContainerItem;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public final class MotionPhotoUtils {

    /**
     * Writes a still cover image to input and returns true once it is written. It returns false
     * for unsupported types, JPEGs that are not motion photos, or invalid lengths. A non-null
     * stream is closed in every case.
     */
    public static boolean extractVideo(InputStream stream, File input) throws IOException {
        if (stream == null) return false;

        BufferedInputStream photoStream = null;
        ByteArrayInputStream jpegStream = null;
        boolean ret = false;
        try {
            photoStream = new BufferedInputStream(stream);
            // The mark covers the whole stream, so the reset below can return to byte 0 after
            // BitmapFactory has read the header.
            photoStream.mark(Integer.MAX_VALUE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only bounds and the MIME type are decoded, so no pixels are allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(photoStream, null, opts);

            final String mimeType = opts.outMimeType;
            if (!"image/jpeg".equals(mimeType) &&
                !"image/heic".equals(mimeType) && !"image/heif".equals(mimeType)) {
                Log.w("MDC_MotionPhotoUtils", "check cover format invalid " + mimeType);
                return false;
            }

            photoStream.reset();
            if ("image/heic".equals(mimeType) || "image/heif".equals(mimeType)) {
                jpegStream = MediaUtils.heifToJpegStream(photoStream);
                if (jpegStream == null) {
                    Log.e("MDC_MotionPhotoUtils", "convertHeifToJpg fail");
                    return false;
                }

                try (FileOutputStream output = new FileOutputStream(input)) {
                    // The converted JPEG is written to input, replacing its earlier content.
                    FileUtils.copyStream(jpegStream, output);
                }
                // clear the XMP metadata of the converted cover
                try {
                    ExifInterface exif = ExifUtils.createExifInterface(input);
                    exif.setAttribute("Xmp", null);
                    exif.saveAttributes();
                } catch (IOException e) {
                    Log.w("MDC_XmpParser", "setXmpInfo error:" + e.getMessage());
                }
                // ret is true even if clearing the XMP failed above.
                ret = true;
            } else {
                // The parser reads JPEG segments from the reset stream and is passed on to
                // stripMotionPhoto, which works on its parsed sections and MPF data.
                JpegSectionParser jpegParser = new JpegSectionParser(photoStream);
                Pair<XMPMeta, MotionPhotoInfo> pair = jpegParser.getXmpMotionInfo();
                MotionPhotoInfo info = (pair == null) ? null : pair.second;
                if (info == null || info.motionPhotoFlag == 0) {
                    Log.d("MDC_MotionPhotoUtils", "is not motion photo");
                    return false;
                }

                // The padding of the first item whose semantic is MotionPhoto is added to the
                // video length; it stays 0 if there is no such item.
                int padding = 0;
                List<ContainerItem> items = info.items;
                if (items != null) {
                    for (ContainerItem item : items) {
                        if ("MotionPhoto".equals(item.semantic)) {
                            padding = item.padding;
                            break;
                        }
                    }
                }
                // Rejects negative values and sums beyond the int range. Example: a videoLength of
                // 2,000,000,000 with padding of 200,000,000 fails, because the padding exceeds
                // 2,147,483,647 - 2,000,000,000 = 147,483,647.
                if (info.videoLength < 0 || padding < 0
                        || padding > Integer.MAX_VALUE - info.videoLength) {
                    Log.w("MDC_MotionPhotoUtils", "video length invalid");
                    return false;
                }
                ret = stripMotionPhoto(jpegParser, input, info.videoLength + padding);
            }
        } finally {
            // All three streams are closed, with nulls skipped; closing the BufferedInputStream
            // also closes stream.
            FileUtils.closeQuietly(photoStream);
            FileUtils.closeQuietly(jpegStream);
            FileUtils.closeQuietly(stream);
        }

        return ret;
    }

    /**
     * Copies the last videoLength bytes of the photo to outputFile and returns true only if
     * exactly that many bytes were copied. outputFile is opened, and so truncated, before parsing,
     * even when the input turns out not to be a motion photo.
     */
    public static boolean writeVideoToFile(InputStream inputStream, File outputFile) throws IOException {
        if (inputStream == null) return false;

        boolean ret = false;
        try (BufferedInputStream input = new BufferedInputStream(inputStream);
             FileOutputStream output = new FileOutputStream(outputFile)) {
            input.mark(Integer.MAX_VALUE);
            MotionPhotoInfo info = MotionPhotoParser.parse(input);
            if (info == null || info.motionPhotoFlag == 0) {
                Log.d("MDC_MotionPhotoUtils", "is not motion photo");
            } else {
                int videoLen = info.videoLength;
                // Parsing consumed bytes, so the stream goes back to the start before copyTail
                // measures what remains.
                input.reset();
                // copyTail returns -1 or 0 on failure, which never equals a positive videoLen.
                ret = FileUtils.copyTail(input, output, videoLen) == videoLen;
            }
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

        return ret;
    }

    /**
     * Returns a stream positioned at the start of JPEG data, or null for unsupported types, failed
     * conversion or I/O errors. The caller owns a non-null result and must close it.
     */
    public static BufferedInputStream getJpegStream(LivePhotoStreams streams) {
        BufferedInputStream photoStream = null;
        BufferedInputStream ret = null;
        try {
            photoStream = new BufferedInputStream(streams.photoStream);
            photoStream.mark(Integer.MAX_VALUE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(photoStream, null, opts);
            final String mimeType = opts.outMimeType;
            if (!"image/jpeg".equals(mimeType) &&
                    !"image/heic".equals(mimeType) && !"image/heif".equals(mimeType)) {
                Log.w("MDC_MotionPhotoUtils", "check cover format invalid " + mimeType);
                return null;
            }

            photoStream.reset();

            if (!"image/heic".equals(mimeType) && !"image/heif".equals(mimeType)) {
                // the stream is handed to the caller, so it must stay open
                BufferedInputStream jpegStream = photoStream;
                photoStream = null;
                return jpegStream;
            } else {
                // The HEIF source is consumed and closed by the conversion, and the returned
                // stream wraps the in-memory JPEG.
                ByteArrayInputStream jpegStream = MediaUtils.heifToJpegStream(photoStream);
                if (jpegStream == null) {
                    Log.e("MDC_MotionPhotoUtils", "convertHeifToJpg fail");
                } else {
                    ret = new BufferedInputStream(jpegStream);
                }
            }
        } catch (IOException e) {
            Log.e("MDC_MotionPhotoUtils", "getJpegStream fail", e);
        } finally {
            // Runs on every path except the JPEG return, where photoStream was set to null;
            // closing it also closes streams.photoStream.
            FileUtils.closeQuietly(photoStream);
        }
        return ret;
    }

    /**
     * Rewrites the parser's sections to output with the motion-photo markers removed and
     * videoLength bytes cut from the end of the last section. Returns true only if the segments
     * were written.
     */
    public static boolean stripMotionPhoto(JpegSectionParser jpegParser, File output, int videoLength) {
        int xmpSegmentSize = 0;
        List<JpegSegment> sections = jpegParser.sections;
        if (sections == null || sections.isEmpty()) {
            Log.w("MDC_JpegNormalCreator",
                    "jpeg sections is empty, not valid jpeg data.");
        } else {
            Pair<XMPMeta, MotionPhotoInfo> pair = null;

            // Uses the first section from which MotionPhotoParser.parse yields a result.
            for (JpegSegment section : sections) {
                Pair<XMPMeta, MotionPhotoInfo> metaPair = MotionPhotoParser.parse(section);
                if (metaPair != null) {
                    pair = metaPair;
                    break;
                }
            }

            MotionPhotoInfo info = (pair == null) ? null : pair.second;
            XMPMeta xmpMeta = (pair == null) ? null : pair.first;

            if (info != null && xmpMeta != null) {
                // The directory is rebuilt from info.items once the MotionPhoto entries are
                // removed, while the flag change only affects this info object.
                info.motionPhotoFlag = 0;
                List<ContainerItem> items = info.items;
                if (items != null && !items.isEmpty()) {
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    Iterator<ContainerItem> iterator = items.iterator();
                    ContainerItem item;
                    while (iterator.hasNext()) {
                        item = iterator.next();
                        if ("MotionPhoto".equals(item.semantic)) {
                            iterator.remove();
                        }
                    }
                    info.items = items;
                }

                // loads XmpGenerator first so that its namespaces are registered
                int xmpFlags = XmpGenerator.xmpFlags;
                try {
                    // MotionPhoto is set to 0 rather than deleted, while the version and
                    // presentation timestamp properties are removed.
                    xmpMeta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", 0);
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
                    xmpMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs");
                    XmpGenerator.writeContainerItems(xmpMeta, info.items);
                } catch (XMPException e) {
                    Log.e("MDC_XmpGenerator", "removeMotionPhotoXmpMeta exception   --->   " + e.getMessage());
                }
                // The meta is inserted even if the edits above threw, in which case it is only
                // partly edited. insertXmpSegment returns the new section list and a size kept as
                // xmpSegmentSize.
                Pair<List<JpegSegment>, Integer> xmpSegmentResult =
                        JpegSectionUtils.insertXmpSegment(xmpMeta, sections);
                sections = xmpSegmentResult.first;
                xmpSegmentSize = xmpSegmentResult.second;
            }
        }

        // MPF
        if (sections == null || sections.isEmpty()) {
            Log.w("MDC_JpegNormalCreator",
                    "jpeg sections is empty, not valid jpeg data.");
        } else {
            // MPF data, when present, has its primary image offset adjusted by xmpSegmentSize
            // before being inserted into the section list; xmpSegmentSize stays 0 if no XMP was
            // rewritten.
            JpegBuffer jpegBuffer = jpegParser.getMpfData();
            if (jpegBuffer != null) {
                JpegSectionUtils.updatePrimaryImageOffset(jpegBuffer, xmpSegmentSize);
                sections = JpegSectionUtils.insertMpfSegment(sections, jpegBuffer);
            }
        }
        if (sections != null && !sections.isEmpty()) {
            // The trailing video bytes are cut by shortening the last section's dataLength.
            // Example: a dataLength of 4,500,000 with a videoLength of 3,000,000 leaves 1,500,000
            // bytes.
            int primaryImagePosition = sections.size() - 1;
            JpegSegment lastSegment = sections.get(primaryImagePosition);
            // A length larger than the section would leave a negative dataLength, so this fails
            // before output is opened.
            if (videoLength < 0 || videoLength > lastSegment.dataLength) {
                Log.w("MDC_JpegNormalCreator", "video length invalid: " + videoLength);
                return false;
            }
            lastSegment.dataLength -= videoLength;
            sections.set(primaryImagePosition, lastSegment);
        }

        boolean result = false;
        // output is truncated here; write errors are logged and give false.
        try (FileOutputStream outputStream = new FileOutputStream(output)) {
            result = JpegSectionUtils.writeJpegSegments(outputStream, sections);
        } catch (IOException e) {
            Log.w("MDC_JpegNormalCreator", "write jpeg error:" + e.getMessage());
        }
        return result;
    }
}
