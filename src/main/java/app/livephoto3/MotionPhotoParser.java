package app.livephoto3;

import android.util.Log;
import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.properties.XMPProperty;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jpeg.xmp.JpegXmpParser;

/**
 * Reads the Motion Photo fields that JpegLiveWriter writes (GCamera:MotionPhoto, MotionPhotoVersion,
 * MotionPhotoPresentationTimestampUs, MotionPhotoVideoTrimStartUs/EndUs and the Container:Directory
 * items) back from a JPEG's XMP segment.
 */
public final class MotionPhotoParser {
    private static final String TAG = "MDC_MotionPhotoParser";
    private static final String GCAMERA_NS = "http://ns.google.com/photos/1.0/camera/";
    private static final String GCONTAINER_NS = "http://ns.google.com/photos/1.0/container/";
    private static final String GCONTAINER_ITEM_NS = "http://ns.google.com/photos/1.0/container/item/";
    private static final int XMP_HEADER_LENGTH = 29;

    private MotionPhotoParser() {
    }

    /**
     * Parses the JPEG in the stream and returns the motion-photo info of its XMP, or null when it is
     * no JPEG or carries no such XMP. The stream is read but not closed.
     */
    public static MotionPhotoInfo parse(InputStream input) throws IOException {
        if (input == null) {
            return null;
        }
        BufferedInputStream stream = input instanceof BufferedInputStream
                ? (BufferedInputStream) input : new BufferedInputStream(input);
        Pair<XMPMeta, MotionPhotoInfo> pair = new JpegSectionParser(stream).getXmpMotionInfo();
        return pair == null ? null : pair.second;
    }

    /**
     * The XMP of one APP1 segment with the motion-photo info read from it, or null when the segment
     * is no XMP or its packet does not parse.
     */
    public static Pair<XMPMeta, MotionPhotoInfo> parse(JpegSegment segment) {
        if (segment == null || segment.marker != 225 || segment.data == null
                || !JpegXmpParser.INSTANCE.isXmpSection(segment.data)) {
            return null;
        }
        // registers the GCamera / Container / Item prefixes
        int xmpFlags = XmpGenerator.xmpFlags;
        try {
            byte[] packet = Arrays.copyOfRange(segment.data, XMP_HEADER_LENGTH, segment.dataLength);
            XMPMeta xmpMeta = XMPMetaFactory.parseFromBuffer(packet);
            MotionPhotoInfo info = new MotionPhotoInfo();
            info.motionPhotoFlag = (int) readLong(xmpMeta, "MotionPhoto", 0L);
            info.rotation = (int) readLong(xmpMeta, "MotionPhotoVersion", 0L);
            info.videoOffset = readLong(xmpMeta, "MotionPhotoPresentationTimestampUs", -1L);
            info.timestampUs = readLong(xmpMeta, "MotionPhotoVideoTrimStartUs", 0L);
            info.frameDurationUs = readLong(xmpMeta, "MotionPhotoVideoTrimEndUs", 1000000L);
            int count = xmpMeta.countArrayItems(GCONTAINER_NS, "Container:Directory");
            if (count > 0) {
                List<MotionPhotoInfo.ContainerItem> items = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    String itemPath = "Container:Directory[" + i + "]/Container:Item";
                    MotionPhotoInfo.ContainerItem item = new MotionPhotoInfo.ContainerItem(
                            readField(xmpMeta, itemPath, "Item:Mime"),
                            readField(xmpMeta, itemPath, "Item:Semantic"),
                            parseInt(readField(xmpMeta, itemPath, "Item:Length")));
                    item.padding = parseInt(readField(xmpMeta, itemPath, "Item:Padding"));
                    items.add(item);
                    // The video is the item with semantic MotionPhoto; its length is the video's.
                    if ("MotionPhoto".equals(item.semantic)) {
                        info.videoLength = item.length;
                    }
                }
                info.items = items;
            }
            return new Pair<>(xmpMeta, info);
        } catch (Exception e) {
            Log.w(TAG, "parse xmp fail:" + e.getMessage());
            return null;
        }
    }

    private static long readLong(XMPMeta xmpMeta, String name, long defaultValue) throws Exception {
        XMPProperty property = xmpMeta.getProperty(GCAMERA_NS, name);
        if (property == null || property.getValue() == null) {
            return defaultValue;
        }
        return Long.parseLong(property.getValue().trim());
    }

    private static String readField(XMPMeta xmpMeta, String itemPath, String field) throws Exception {
        XMPProperty property = xmpMeta.getStructField(GCONTAINER_NS, itemPath, GCONTAINER_ITEM_NS, field);
        return property == null ? null : property.getValue();
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
