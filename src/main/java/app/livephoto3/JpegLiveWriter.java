/*
 * Rewrites a JPEG's segment list so that its XMP declares a motion-photo video, then writes the
 * result to an output file. The constructor parses the JPEG through JpegSectionParser and keeps
 * the streams, the parser and the segment list together in one LiveVideoWriter. writeLiveMetadata
 * takes the byte count still available from source as the video length and builds or patches a
 * MotionPhotoInfo. It stores that info as XMP properties, reinserts the XMP segment, updates the
 * MPF data by the size that insertion reports, and writes every segment out. close releases the
 * streams; it belongs after writeLiveMetadata, because it clears writeState.
 */
package app.livephoto3;

import android.util.Log;
import android.util.Pair;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JpegLiveWriter {
    private static final String TAG = "MDC_JpegLiveCreate";

    /**
     * Shared state for the write: the streams, the parser, the current segment list and the size
     * reported by XMP insertion. close sets it to null.
     */
    public LiveVideoWriter writeState;

    public final FileInputStream source;

    /**
     * Set by writeLiveMetadata from source.available(), and written as both the video length and
     * the MotionPhoto item length.
     */
    public int originalLength = 0;

    /**
     * Parsing happens here, so jpegStream must sit at the SOI marker. Opening imageFile with
     * FileOutputStream creates or truncates it. The segment list is null if the JPEG was
     * malformed.
     */
    public JpegLiveWriter(BufferedInputStream jpegStream, FileInputStream source, File imageFile) throws IOException {
        this.source = source;
        LiveVideoWriter state = new LiveVideoWriter();
        state.size = 0;
        state.inputStream = jpegStream;
        state.outputStream = new FileOutputStream(imageFile);
        state.info = new JpegSectionParser(jpegStream);
        state.segments = state.info.sections;
        writeState = state;
    }

    public final void close() {
        LiveVideoWriter state = writeState;
        if (state != null) {
            FileUtils.closeQuietly(state.inputStream);
            FileUtils.closeQuietly(state.outputStream);
            writeState = null;
        }
        // source is closed on every call, even when writeState was already cleared.
        FileUtils.closeQuietly(source);
    }

    /**
     * Returns false when source cannot report its size, when XMP insertion yields no segment list,
     * or when MPF insertion fails; otherwise returns the result of writing the segments. Example:
     * delayMs 500, durationMs 2000 and timeStamp 33 give a trim start of 500000 µs, a trim end of
     * 2500000 µs and a presentation timestamp of 33000 µs; a negative timeStamp gives -1.
     */
    public final boolean writeLiveMetadata(int delayMs, int durationMs, int timeStamp, String mimeType) {
        try {
            originalLength = source.available();
        } catch (IOException e) {
            Log.w(TAG, "error:" + e.getMessage());
            Log.e(TAG, "writeJpegXmp error");
            return false;
        }
        // getXmpMotionInfo caches its pair, so the XMPMeta reused below is the same object the
        // parser returned.
        Pair<XMPMeta, MotionPhotoInfo> xmpPair = writeState.info.getXmpMotionInfo();
        MotionPhotoInfo motionInfo = xmpPair == null ? null : xmpPair.second;
        if (motionInfo == null) {
            motionInfo = new MotionPhotoInfo();
            // The rotation field is what gets written as MotionPhotoVersion below.
            motionInfo.motionPhotoFlag = 1;
            motionInfo.rotation = 1;
            motionInfo.videoOffset = timeStamp < 0 ? -1 : timeStamp * 1000L;
            motionInfo.videoLength = originalLength;
            motionInfo.timestampUs = delayMs * 1000L;
            motionInfo.frameDurationUs = (delayMs + durationMs) * 1000L;
            ArrayList<MotionPhotoInfo.ContainerItem> items = new ArrayList<>();
            // The third argument is the item length: 0 for the primary image and originalLength
            // for the video.
            items.add(new MotionPhotoInfo.ContainerItem("image/jpeg",
                    "Primary", 0));
            items.add(new MotionPhotoInfo.ContainerItem(mimeType,
                    "MotionPhoto", originalLength));
            motionInfo.items = items;
        } else {
            // Parsed info gets the same values overwritten; only its item list is kept and
            // patched.
            motionInfo.motionPhotoFlag = 1;
            motionInfo.rotation = 1;
            motionInfo.videoOffset = timeStamp < 0 ? -1 : timeStamp * 1000L;
            motionInfo.videoLength = originalLength;
            motionInfo.timestampUs = delayMs * 1000L;
            motionInfo.frameDurationUs = (delayMs + durationMs) * 1000L;
            List<MotionPhotoInfo.ContainerItem> items = motionInfo.items;
            if (items == null) {
                items = new ArrayList<>();
                items.add(new MotionPhotoInfo.ContainerItem("image/jpeg",
                        "Primary", 0));
                items.add(new MotionPhotoInfo.ContainerItem(mimeType,
                        "MotionPhoto", originalLength));
                motionInfo.items = items;
            } else {
                boolean foundMotion = false;
                boolean foundPrimary = false;
                // Every item tagged MotionPhoto is updated, not only the first; Primary items are
                // left as they are.
                for (MotionPhotoInfo.ContainerItem item : items) {
                    if ("MotionPhoto".equals(item.semantic)) {
                        item.mimeType = mimeType;
                        item.length = originalLength;
                        foundMotion = true;
                    } else if ("Primary".equals(item.semantic)) {
                        foundPrimary = true;
                    }
                }
                // Missing items are appended at the end. A list with neither item therefore gets
                // MotionPhoto before Primary, the reverse of the order in a freshly built list.
                if (!foundMotion) {
                    items.add(new MotionPhotoInfo.ContainerItem(mimeType,
                            "MotionPhoto", originalLength));
                }
                if (!foundPrimary) {
                    items.add(new MotionPhotoInfo.ContainerItem("image/jpeg",
                            "Primary", 0));
                }
                motionInfo.items = items;
            }
        }

        XMPMeta xmpMeta = xmpPair == null ? null : xmpPair.first;
        // Reusing the parsed XMPMeta keeps its other properties; an empty one is created only when
        // none was found.
        if (xmpMeta == null) {
            xmpMeta = XMPMetaFactory.create();
        }
        int generatorMode = XmpGenerator.xmpFlags;
        try {
            xmpMeta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", motionInfo.motionPhotoFlag);
            xmpMeta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion", motionInfo.rotation);
            xmpMeta.setPropertyLong("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs", motionInfo.videoOffset);
            xmpMeta.setPropertyLong("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimStartUs", motionInfo.timestampUs);
            xmpMeta.setPropertyLong("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimEndUs", motionInfo.frameDurationUs);
            XmpGenerator.writeContainerItems(xmpMeta, motionInfo.items);
        } catch (XMPException e) {
            Log.e("MDC_XmpGenerator", "updateXmpMeta exception   --->   " + e.getMessage());
        }

        LiveVideoWriter state = writeState;
        Log.d("MDC_JpegLiveWriter", "writeXmpMetaData");
        // The pair holds the new segment list (null on failure) and an integer size. That size is
        // stored and later drives the MPF offset update.
        Pair xmpResult = JpegSectionUtils.insertXmpSegment(xmpMeta, state.segments);
        List updatedSegments = (List) xmpResult.first;
        boolean xmpSuccess = updatedSegments != null;
        Log.i("MDC_JpegLiveWriter", "updateSectionXmp result: " + xmpSuccess);
        if (!xmpSuccess) {
            Log.e(TAG, "writeJpegXmp error");
            return false;
        }
        state.segments = updatedSegments;
        state.size = (Integer) xmpResult.second;

        // MPF data exists only when some segment began with the MPF signature; without it this
        // step counts as success.
        JpegBuffer mpfData = writeState.info.getMpfData();
        boolean mpfSuccess;
        if (mpfData == null) {
            mpfSuccess = true;
        } else {
            // This update must follow XMP insertion, because it uses the size that insertion
            // stored.
            JpegSectionUtils.updatePrimaryImageOffset(mpfData, writeState.size);
            mpfSuccess = JpegSectionUtils.insertMpfSegment(writeState.segments, mpfData) != null;
            Log.i("MDC_JpegLiveWriter", "updateSectionMpf result: " + mpfSuccess);
        }
        if (!mpfSuccess) {
            Log.e(TAG, "writeJpegMpf error");
            return false;
        }

        // The output stream stays open here and is closed by close.
        return JpegSectionUtils.writeJpegSegments(writeState.outputStream, writeState.segments);
    }
}
