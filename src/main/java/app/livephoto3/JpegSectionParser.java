/*
 * Splits a JPEG stream into JpegSegment records once, in the constructor, then answers two lookups
 * over that list. One finds the first segment MotionPhotoParser accepts as motion-photo XMP; the
 * other finds the first segment whose data starts with the MPF signature. Each lookup runs at most
 * once: a flag records the attempt and a public field keeps the result, so later calls return the
 * stored value even when it was null. Both lookups return null when sections is null.
 */
package app.livephoto3;

import com.adobe.xmp.XMPMeta;

import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class JpegSectionParser {
    /**
     * Splits the JPEG into marker segments; the scan segment takes the rest of the stream.
     * Leaves the section list null when the data is malformed.
     */
    public JpegSectionParser(BufferedInputStream jpegStream) throws IOException {
        // Stays null unless the loop ends normally; every break parse skips the assignment below.
        ArrayList<JpegSegment> parsed = null;
        cachedXmpPair = null;
        xmpLookedUp = false;
        mpfLookedUp = false;
        parse:
        {
            try {
                // 255 followed by 216 is the 0xFF 0xD8 start-of-image marker.
                if (jpegStream.read() != 255) {
                    Log.w("MDC_JpegSectionParser", "parse not valid jpeg file");
                } else if (jpegStream.read() != 216) {
                    Log.w("MDC_JpegSectionParser", "parse not valid jpeg file, no SOI");
                } else {
                    ArrayList<JpegSegment> segments = new ArrayList<>();
                    while (true) {
                        int tmp = jpegStream.read();
                        // Running out of bytes before a scan segment still counts as success: this
                        // plain break keeps the segments read so far.
                        if (tmp == -1) {
                            Log.w("MDC_JpegSectionParser", "parse no byte for the file");
                            break;
                        } else if (tmp != 255) {
                            Log.w("MDC_JpegSectionParser", "parse no marker");
                            break parse;
                        }
                        // Repeated 0xFF fill bytes are skipped; the first non-0xFF byte is the
                        // marker code.
                        do {
                            tmp = jpegStream.read();
                        } while (tmp == 255);
                        // 218 is the 0xDA start-of-scan marker. It gets no length header here, so
                        // its length is set to -1 and its data is everything available() reports;
                        // parsing stops after it.
                        if (tmp == 218) {
                            JpegSegment segment = new JpegSegment();
                            segment.marker = tmp;
                            int available = jpegStream.available();
                            segment.data = new byte[available];
                            int expectedLen = jpegStream.read(segment.data, 0, available);
                            segment.length = -1;
                            segment.dataLength = available;
                            // If a single read returns fewer bytes than available() reported, the
                            // parse is abandoned.
                            if (expectedLen != segment.data.length) {
                                break parse;
                            }

                            segments.add(segment);
                            break;
                        }
                        // A -1 from either read means the stream ended inside the length field,
                        // which abandons the parse.
                        int h1 = jpegStream.read();
                        int h2 = jpegStream.read();
                        if (h1 == -1 || h2 == -1) {
                            break parse;
                        }
                        // The length is big-endian and includes its own two bytes: 0x00 0x10 gives
                        // 16 and a 14-byte payload. Values below 2 cannot cover the header.
                        int len = h1 << 8 | h2;
                        if (len < 2) {
                            Log.w("MDC_JpegSectionParser", "parse invalid segment length");
                            break parse;
                        }
                        JpegSegment segment;
                        // 225 is APP1. It is stored like other markers: length keeps the header
                        // bytes and data holds len minus 2 bytes.
                        if (tmp == 225) {
                            segment = new JpegSegment();
                            segment.marker = tmp;
                            segment.length = len;
                            len -= 2;
                            segment.dataLength = len;
                            segment.data = new byte[len];
                            int readLen = jpegStream.read(segment.data, 0, len);
                            if (readLen == segment.data.length) {
                                segments.add(segment);
                            } else {
                                break parse;
                            }
                        } else {
                            segment = new JpegSegment();
                            segment.marker = tmp;
                            segment.length = len;
                            len -= 2;
                            segment.data = new byte[len];
                            segment.dataLength = len;
                            int readLen = jpegStream.read(segment.data, 0, len);
                            if (readLen == segment.data.length) {
                                segments.add(segment);
                            } else {
                                break parse;
                            }
                        }
                    }
                    parsed = segments;
                }
            } catch (IOException e) {
                Log.w("MDC_JpegSectionParser", "parse io fail:" + e.getMessage());
            }
        }

        sections = parsed;
    }

    /**
     * Set on the first getXmpMotionInfo call; cachedXmpPair then holds that call's result.
     */
    public boolean xmpLookedUp;
    public Pair<XMPMeta, MotionPhotoInfo> cachedXmpPair;

    /**
     * Set on the first getMpfData call; mpfData then holds that call's result.
     */
    public boolean mpfLookedUp;
    public JpegBuffer mpfData;

    /**
     * Raw list of JpegSegment in stream order, or null when the data was malformed.
     */
    public final ArrayList sections;

    /**
     * The flag is set before the null check, so a failed lookup is final. Any marker qualifies if
     * its first four data bytes equal M, P, F, 0. The returned buffer wraps the segment's own byte
     * array.
     */
    public final JpegBuffer getMpfData() {
        if (mpfLookedUp) {
            return mpfData;
        }
        mpfLookedUp = true;

        if (sections == null) {
            return null;
        }

        int size = sections.size();
        for (int i = 0; i < size; i++) {
            JpegSegment section = (JpegSegment) sections.get(i);
            byte[] data = section.data;

            boolean isMpf = false;
            // Segments with fewer than four data bytes cannot match.
            if (data != null && data.length >= 4) {
                byte[] header = new byte[4];
                System.arraycopy(data, 0, header, 0, 4);
                isMpf = Arrays.equals(header, ImageSignatures.mpfHeader);
            }

            JpegBuffer buffer = null;
            if (isMpf) {
                buffer = new JpegBuffer();
                buffer.data = data;
            }

            if (buffer != null) {
                mpfData = buffer;
                return mpfData;
            }
        }

        return null;
    }

    /**
     * Every segment, the scan segment included, is offered to MotionPhotoParser.parse in order;
     * the first non-null pair wins and is cached.
     */
    public final Pair<XMPMeta, MotionPhotoInfo> getXmpMotionInfo() {
        if (xmpLookedUp) {
            return cachedXmpPair;
        }
        xmpLookedUp = true;

        if (sections == null) {
            return null;
        }

        int size = sections.size();
        for (int i = 0; i < size; i++) {
            JpegSegment section = (JpegSegment) sections.get(i);
            Pair<XMPMeta, MotionPhotoInfo> pair = MotionPhotoParser.parse(section);
            if (pair != null) {
                cachedXmpPair = pair;
                return cachedXmpPair;
            }
        }

        return null;
    }
}
