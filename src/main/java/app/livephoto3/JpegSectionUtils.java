/*
 * Edits a JPEG held as a list of JpegSegment records and writes it back out. insertMpfSegment and
 * insertXmpSegment each either replace a matching segment in the caller's list or build a new list
 * with the segment placed after the last segment of a preferred marker, which they find with
 * indexOfMarker. updatePrimaryImageOffset patches one 4-byte value inside the MPF buffer that
 * insertMpfSegment later wraps as a segment. writeJpegSegments serializes a list after a start
 * marker. isOutsideActiveHours is unrelated to the JPEG code and compares the current hour with
 * two hours read from PreferenceStore.
 */
package app.livephoto3;

import android.util.Log;
import android.util.Pair;

import com.adobe.xmp.XMPException;

import app.push.PreferenceStore;
import app.push.PushConfig;
import app.push.PushEnv;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;

import jpeg.xmp.JpegXmpParser;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class JpegSectionUtils {

    /**
     * @param marker   段标记
     * @param segments jpeg段
     * @return mark最后出现的位置
     */
    public static int indexOfMarker(int marker, List<JpegSegment> segments) {
        // Scans from the end, so the last match wins; for markers [224, 225, 225] and marker 225
        // the result is 2.
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (segments.get(i).marker == marker) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares the current hour of day, 0 to 23, with a start hour and an end hour read from the
     * MTPushInnerConfig preference store.
     */
    public static boolean isOutsideActiveHours() {
        int currentTimeHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PushConfig.getInstance().getClass();
        Pair<Integer, Integer> startAndEndHours = new Pair<>(
                PreferenceStore.getInt(PushEnv.appContext, 0, "MTPushInnerConfig", "key_start_hour"),
                PreferenceStore.getInt(PushEnv.appContext, 24, "MTPushInnerConfig", "key_end_hour"));
        int start = startAndEndHours.first;
        int end = startAndEndHours.second;

        // With an end hour past 24, an hour before the start is shifted by 24. For example, hour 1
        // becomes 25.
        if (end > 24 && currentTimeHour < start) {
            currentTimeHour += 24;
        }

        // Both bounds count as active hours. With start 22 and end 30, hour 23 is active, hour 3
        // becomes 27 and is active, and hour 10 becomes 34 and returns true.
        return currentTimeHour < start || currentTimeHour > end;
    }

    /**
     * Reads four bytes as an int in the given byte order.
     */
    private static int toInt(byte[] bytes, boolean isBigEndian) {
        // Needs at least four bytes, and only the first four are read.
        return ByteBuffer.wrap(bytes).order(isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * 更新primary offset信息
     *
     * @param mpf               mpf
     * @param primaryImgAddress primary地址
     */
    public static void updatePrimaryImageOffset(JpegBuffer mpf, int primaryImgAddress) {
        // A zero shift would leave the stored value unchanged, so the buffer is not touched.
        if (primaryImgAddress == 0) {
            return;
        }
        byte[] mpfData = mpf.data;
        if (mpfData == null || mpfData.length == 0) {
            Log.w("MDC_JpegSectionUtils", "mpf data is null");
            return;
        }
        try {
            // wrap shares mpfData, so the put below changes mpf.data in place. A position or read
            // past the end throws and is caught below, which leaves the data untouched.
            ByteBuffer buffer = ByteBuffer.wrap(mpfData);
            // The first four bytes are skipped, and the byte-order header is read from bytes 4 to
            // 7.
            buffer.position(4);
            boolean isBigEndian = false;
            byte[] byteOrder = new byte[4];
            buffer.get(byteOrder, 0, byteOrder.length);
            if (Arrays.equals(byteOrder, ImageSignatures.littleEndianTiffHeader)) {
                buffer.order(ByteOrder.LITTLE_ENDIAN); // 小端模式
            } else if (Arrays.equals(byteOrder, ImageSignatures.bigEndianTiffHeader)) {
                buffer.order(ByteOrder.BIG_ENDIAN); // 大端模式
                isBigEndian = true;
            }

            byte[] intByte = new byte[4];
            buffer.get(intByte, 0, intByte.length);
            // The offset read from bytes 8 to 11 is raised by 2, and the short read next from
            // bytes 12 and 13 uses the buffer's order.
            int tagOffset = toInt(intByte, isBigEndian) + 2;
            short tagCount = buffer.getShort();
            // Worked example: offset 8 and tagCount 3 give tagOffset 10, then 3 * 12 + 10 = 46,
            // and adding 12 puts the patched field at byte 58 of mpfData.
            int imgAddressPos = (tagCount * 12) + tagOffset;
            imgAddressPos = imgAddressPos + 12;
            byte[] imgAddressBytes = new byte[4];
            buffer.position(imgAddressPos);
            buffer.get(imgAddressBytes, 0, imgAddressBytes.length);
            int oldAddress = toInt(imgAddressBytes, isBigEndian);
            // The stored value is shifted by primaryImgAddress; for example, 1000 plus 500 is
            // written back as 1500.
            int newPrimaryImgAddress = oldAddress + primaryImgAddress;

            // The new value is encoded in the buffer's current order, so it goes back in the same
            // layout it was read with.
            ByteOrder order = buffer.order();
            byte[] arr = ByteBuffer.allocate(4).order(order).putInt(newPrimaryImgAddress).array();
            buffer.position(imgAddressPos);
            buffer.put(arr);
            mpf.data = buffer.array();
        } catch (Exception e) {
            Log.e("MDC_JpegSectionUtils", "updateMpfPrimaryImgSize failed: " + e.getMessage());
        }
    }

    public static List<JpegSegment> insertMpfSegment(List<JpegSegment> segments, JpegBuffer mpf) {
        // Returns null for a missing or single-element list and for empty MPF data. Otherwise the
        // result is either the caller's list changed in place or a new list.
        if (segments == null || segments.size() <= 1) {
            return null;
        }
        byte[] mpfData = mpf.data;
        if (mpfData == null || mpfData.length <= 0) {
            Log.w("MDC_JpegSectionUtils", "mpf data is null");
            return null;
        }
        JpegSegment newSegment = new JpegSegment();
        newSegment.marker = 226;
        // The length counts the two length bytes plus the payload, matching what writeJpegSegments
        // emits; 100 bytes of MPF data give length 102.
        newSegment.length = mpfData.length + 2;
        newSegment.data = mpfData;
        newSegment.dataLength = mpfData.length;

        // Only the first marker-226 segment whose first four bytes equal mpfHeader is replaced;
        // null payloads and payloads shorter than four bytes are skipped.
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).marker == 226) {
                byte[] segmentData = segments.get(i).data;
                if ((segmentData != null) && (segmentData.length >= 4)) {
                    byte[] identifierBytes = new byte[4];
                    System.arraycopy(segmentData, 0, identifierBytes, 0, identifierBytes.length);
                    boolean isMatch = Arrays.equals(identifierBytes, ImageSignatures.mpfHeader);
                    if (isMatch) {
                        segments.set(i, newSegment); // 找到并替换
                        // On this path the caller's own list is modified and returned.
                        return segments;
                    }
                }
            }
        }
        // 没找到，新插入
        List<JpegSegment> newSegmentsWithMpf = new ArrayList<>();
        // The insertion point falls back from the last 226 segment to the last 225 and then the
        // last 224. If none exists, -1 plus 1 puts the new segment first. For markers [224, 225,
        // 219] it lands at index 2, between 225 and 219.
        int insertIndex = indexOfMarker(226, segments);
        if (insertIndex == -1) {
            insertIndex = indexOfMarker(225, segments);
        }
        if (insertIndex == -1) {
            insertIndex = indexOfMarker(224, segments);
        }
        insertIndex += 1; // 在insertIndex下一个位置
        // On this path the original list is left unchanged.
        newSegmentsWithMpf.addAll(segments.subList(0, insertIndex));
        newSegmentsWithMpf.add(newSegment);
        newSegmentsWithMpf.addAll(segments.subList(insertIndex, segments.size()));

        return newSegmentsWithMpf;
    }

    public static Pair<List<JpegSegment>, Integer> insertXmpSegment(XMPMeta xmpMeta, List<JpegSegment> segments) {
        // The Integer is how many bytes the list grew by: new minus old length on a replace, the
        // whole new length on an insert, and 0 with a null list on any failure.
        if (segments == null || segments.size() <= 1) {
            return new Pair<>(null, 0);
        }

        try {
            SerializeOptions options = new SerializeOptions();
            options.setOption(16, true);
            options.setOption(64, true);
            byte[] xmpData = XMPMetaFactory.serializeToBuffer(xmpMeta, options);
            if (xmpData == null) {
                Log.w("MDC_JpegSectionUtils", "serializeToBuffer null");
                return new Pair<>(null, 0);
            }
            // The payload is the 29-byte namespace identifier followed by the serialized XMP
            // packet.
            byte[] xmpSegmentFinalData = new byte[xmpData.length + 29];

            // 拼接header
            byte[] nsHeaderBytes = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.UTF_8); // id(29字节)
            System.arraycopy(nsHeaderBytes, 0, xmpSegmentFinalData, 0, 29);
            System.arraycopy(xmpData, 0, xmpSegmentFinalData, 29, xmpData.length);

            JpegSegment newSegment = new JpegSegment();
            newSegment.marker = 225;
            // 31 is the 29 identifier bytes plus the 2 length bytes; a 100-byte packet gives 129
            // bytes of data and length 131.
            newSegment.length = xmpData.length + 31; // segment 的length 包含id
            newSegment.data = xmpSegmentFinalData;
            newSegment.dataLength = xmpSegmentFinalData.length;

            // The first marker-225 segment that JpegXmpParser recognizes as XMP is replaced in
            // place, and the Pair then holds the caller's list.
            for (int i = 0; i < segments.size(); i++) {
                if (segments.get(i).marker == 225) {
                    byte[] segmentData = segments.get(i).data;
                    byte[] identifierBytes = segmentData == null ? null : segmentData;
                    boolean isMatch = identifierBytes != null && JpegXmpParser.INSTANCE.isXmpSection(identifierBytes);
                    if (isMatch) {
                        // Example: an old length of 131 replaced by 200 reports a growth of 69.
                        int oldSegmentLength = segments.get(i).length;
                        segments.set(i, newSegment); // 找到并替换
                        return new Pair<>(segments, newSegment.length - oldSegmentLength);
                    }
                }
            }
            // 没找到，新插入
            List<JpegSegment> newSegmentsWithXmp = new ArrayList<>();
            // The segment goes after the last 225 segment, else after the last 224, else at the
            // front.
            int insertIndex = indexOfMarker(225, segments);
            if (insertIndex == -1) {
                insertIndex = indexOfMarker(224, segments);
            }
            insertIndex += 1; // 在insertIndex下一个位置
            newSegmentsWithXmp.addAll(segments.subList(0, insertIndex));
            newSegmentsWithXmp.add(newSegment);
            newSegmentsWithXmp.addAll(segments.subList(insertIndex, segments.size()));

            return new Pair<>(newSegmentsWithXmp, newSegment.length);
        } catch (XMPException e) {
            // A serialization error yields a null list and 0, like the early exits.
            return new Pair<>(null, 0);
        }
    }

    public static boolean writeJpegSegments(FileOutputStream outputStream, List<JpegSegment> segments) {
        // Returns false for null inputs or any write error. The stream is not closed here, so the
        // caller keeps ownership.
        if (outputStream == null || segments == null) {
            return false;
        }

        // The start marker is written before the list, so segments holds only what follows it.
        try {
            //写入SOI
            outputStream.write(0xFF);
            outputStream.write(216);
            //插入各个段
            for (JpegSegment segment : segments) {
                outputStream.write(0xFF);
                outputStream.write(segment.marker);
                // A segment with length 0 or less gets no length field, only its marker and data.
                if (segment.length > 0) {
                    // write(int) keeps only the low 8 bits, so these two calls emit the length
                    // big-endian; 300 becomes 0x01 then 0x2C.
                    outputStream.write(segment.length >> 8); //高字节
                    outputStream.write(segment.length & 0xFF); //低字节
                }
                // Exactly dataLength bytes are written. A count beyond data.length throws, and the
                // method then returns false.
                outputStream.write(segment.data, 0, segment.dataLength);
            }
            return true;
        } catch (Exception e) {
            Log.e("MDC_JpegSectionUtils", "writeJpegFile error:" + e.getMessage());
        }
        return false;
    }
}
