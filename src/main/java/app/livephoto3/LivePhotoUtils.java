/*
 * Reads and writes a 60-byte text trailer at the end of a live-photo file, and splits such a file
 * into its image and video bytes. The trailer has three space-padded 20-byte fields: a
 * v<version>_f<frame> header, a reserved field and a LIVE_<number> flag, as built by
 * buildLiveFlagString. getMediaLength turns the trailer into {image length, video length,
 * version}. copyFirstBytes and copyBytesAfterSkip use that array to copy the leading image bytes
 * or a later byte range through copyBytesToFile. Every method that takes an InputStream closes it
 * before returning. A static initializer probes MediaFileEx by reflection for two setVideoRotation
 * overloads.
 */
package app.livephoto3;

import android.media.ExifInterface;
import android.util.Log;

import com.hihonor.android.media.MediaFileEx;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LivePhotoUtils {

    private static final String TAG = "MDC_HnLivePhotoUtils";

    /**
     * True when MediaFileEx has setVideoRotation(String, int).
     */
    public static boolean supportRotation;

    /**
     * True when MediaFileEx has the four-argument setVideoRotation(String, int, int, int).
     */
    public static boolean supportRotationByStart;

    static {
        // getMethod throws instead of returning null when the method is absent. Catching Throwable
        // also covers MediaFileEx itself being unavailable; either way the flag ends up false.
        try {
            supportRotation = MediaFileEx.class.getMethod("setVideoRotation",
                    String.class, int.class) != null;
        } catch (Throwable e) {
            Log.w(TAG, "MediaFileEx no method " + e.getMessage());
            supportRotation = false;
        }
        try {
            supportRotationByStart = MediaFileEx.class.getMethod("setVideoRotation", String.class,
                    int.class, int.class, int.class) != null;
        } catch (Throwable e) {
            Log.w(TAG, "MediaFileEx no method " + e.getMessage());
            supportRotationByStart = false;
        }
        Log.i(TAG, "supportRotation:" + supportRotation
                + ", supportRotationByStart:" + supportRotationByStart);
    }

    /**
     * Accepts only a three-element array whose image and video lengths are both positive; the
     * version element is not checked.
     */
    public static boolean isValidMediaLength(long[] length) {
        if (length != null && length.length == 3) {
            if (length[0] > 0 && length[1] > 0) {
                return true;
            }
            Log.w(TAG, "invalid media length");
        }
        return false;
    }

    /**
     * Swallows any Throwable from close, so this method never throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            Log.w(TAG, "close fail.");
        }
    }

    /**
     * Copies the first length[0] bytes, the image part, into outFile. An invalid length array
     * returns false without copying.
     */
    public static boolean copyFirstBytes(InputStream in, long[] length, File outFile)
            throws IOException {
        try {
            if (in == null || !isValidMediaLength(length)) {
                return false;
            }
            return copyBytesToFile(in, length[0], outFile);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Skips length[0] bytes and copies the next length[1]; with getMediaLength's array this
     * extracts the video. A short skip returns false. The array is not validated here.
     */
    public static boolean copyBytesAfterSkip(InputStream in, long[] length,
                                             File outFile) throws IOException {
        try {
            if (in == null) {
                return false;
            }
            long start = length[0];
            long len = length[1];
            long skipLen = in.skip(start);
            if (skipLen != start) {
                return false;
            }
            return copyBytesToFile(in, len, outFile);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Parses a "v&lt;version&gt;_f&lt;frame&gt;" header; returns an empty array when it does not match.
     */
    public static int[] parseVersion(String version) {
        // Only digit runs reach parseInt, so -1 appears only when a number exceeds the int range.
        // Example: "v2_f00" gives {2, 0}, and any text after the frame digits is allowed.
        Pattern pattern = Pattern.compile("^[vV](\\d+)_[fF](\\d+).*");
        Matcher matcher = pattern.matcher(version.trim());
        if (matcher.matches()) {
            int versionNum = -1;
            int formatNum = -1;

            String group1 = matcher.group(1);
            String group2 = matcher.group(2);
            if (group1 != null) {
                try {
                    versionNum = Integer.parseInt(group1);
                } catch (NumberFormatException e) {
                    versionNum = -1;
                }
            }
            if (group2 != null) {
                try {
                    formatNum = Integer.parseInt(group2);
                } catch (NumberFormatException e) {
                    formatNum = -1;
                }
            }
            return new int[]{versionNum, formatNum};
        }
        return new int[0];
    }

    /**
     * Reads the 60-byte trailer and returns {image length, video length, version}, or null.
     */
    public static long[] getMediaLength(InputStream in) throws IOException {
        // The file length comes from available(), so every offset below is measured from the
        // stream's current position.
        try {
            if (in == null) {
                Log.e(TAG, "inputStream is null.");
                return null;
            }
            long imageLength;
            long movieLength;
            long fileLength = in.available();
            if (fileLength < 60) {
                Log.e(TAG, "getMediaLength fileLength is invalid");
                return null;
            }
            // Moves to the trailer, which starts 60 bytes before the end.
            long skip = in.skip(fileLength - 60);
            byte[] headBuf = new byte[20];
            if (in.read(headBuf) != headBuf.length) {
                Log.w(TAG, "fail read version, file length:" + fileLength + "skip:" + skip);
                return null;
            }
            String versionString = new String(headBuf, StandardCharsets.UTF_8).trim();
            int[] versionInfos = parseVersion(versionString);
            // A header that does not match parseVersion yields version -1.
            int version = (versionInfos.length == 2) ? versionInfos[0] : -1;
            // Skips the 20-byte reserved field so the next read lands on the LIVE_ flag.
            long skip2 = in.skip(20);
            byte[] mediaInfoBuf = new byte[20];
            if (in.read(mediaInfoBuf) != mediaInfoBuf.length) {
                Log.w(TAG, "fail to acquire live flag, file length:" + fileLength + "skip:"
                        + skip2);
                return null;
            }
            String mediaInfos = new String(mediaInfoBuf, "UTF-8").trim();
            if (!mediaInfos.startsWith("LIVE_")) {
                Log.w(TAG, "not live photo");
                return null;
            }
            String[] split = mediaInfos.split("_");
            if (split.length <= 1) {
                Log.w(TAG, "fail to acquire live flag, splits length:" + split.length);
                return null;
            }
            if (version != -1) {
                movieLength = Long.parseLong(split[1]) - 20;
                imageLength = fileLength - movieLength - 60;
            } else {
                // Without a version, the flag number is the video length itself, and 40 is
                // subtracted instead of 60.
                movieLength = Long.parseLong(split[1]);
                imageLength = fileLength - movieLength - 40;
            }
            return new long[]{imageLength, movieLength, version};
        } catch (NumberFormatException e) {
            Log.w(TAG, e.getMessage());
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    /**
     * Builds the 60-byte trailer: version/frame header, reserved field and live flag, each padded to 20.
     */
    public static String buildLiveFlagString(LivePhotoStreams streams,
                                             long movieLength) {
        StringBuilder builder1 = new StringBuilder(60);
        StringBuilder frameCountBuffer = new StringBuilder(20);
        // frameCount is fixed at 0, which is below 10, so the header is always v2_f00.
        long frameCount = 0;
        frameCountBuffer.append("v2_f").append(frameCount < 10 ? "00"
                : frameCount);
        // Each field is padded with spaces to 20 characters, so the three fields start at offsets
        // 0, 20 and 40.
        int complementLength = 20 - frameCountBuffer.length();
        for (int i = 0; i < complementLength; i++) {
            frameCountBuffer.append(' ');
        }
        builder1.append(frameCountBuffer.toString());
        StringBuilder reserved = new StringBuilder(20);
        reserved.append("0:1000");
        int complementLength2 = 20 - reserved.length();
        for (int i = 0; i < complementLength2; i++) {
            reserved.append(' ');
        }
        builder1.append(reserved.toString());
        StringBuffer magicBuilderBuilder = new StringBuffer(20);
        // Example: movieLength 1000 gives LIVE_1020. The added 20 is subtracted again by
        // getMediaLength's versioned branch.
        String videoLengthStr =
                "LIVE_" + (movieLength
                        + 20);
        magicBuilderBuilder.append(videoLengthStr);
        int complementLength3 = 20 - magicBuilderBuilder.length();
        for (int i = 0; i < complementLength3; i++) {
            magicBuilderBuilder.append(' ');
        }
        builder1.append(magicBuilderBuilder.toString());
        return builder1.toString();
    }

    public static boolean isLivePhoto(InputStream in) throws IOException {
        if (in == null) {
            closeQuietly(in);
            return false;
        }
        try {
            long length = in.available();
            // Streams shorter than 60 bytes are rejected even though only the last 20 bytes are
            // read.
            if (length < 60) {
                Log.w(TAG, "isLivePhoto, fileLength is invalid");
                return false;
            }
            // Lands on the last 20 bytes, where the flag field sits; after trimming it must start
            // with LIVE_.
            long skip = in.skip(length - 20);
            byte[] mediaInfoBuf = new byte[20];
            if (in.read(mediaInfoBuf) != mediaInfoBuf.length) {
                Log.w(TAG, "isLivePhoto, fail to acquire live flag, file length:" + length
                        + ", skip:" + skip);
                return false;
            }
            String mediaInfos = new String(mediaInfoBuf, "UTF-8");
            return mediaInfos.trim().startsWith("LIVE_");
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The stream is read only for its EXIF orientation. An undefined or normal orientation returns
     * true without touching outFile; any other value is passed with outFile to
     * MediaUtils.rotateVideo. Any exception yields false.
     */
    public static boolean extractRotatedVideo(InputStream in, File outFile) {
        try {
            if (in == null) {
                Log.e(TAG, "rotateVideo inputStream is null");
                return false;
            }
            ExifInterface exifInterface = new ExifInterface(in);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED
                    || orientation == ExifInterface.ORIENTATION_NORMAL) {
                return true;
            }
            return MediaUtils.rotateVideo(outFile, orientation);
        } catch (Exception e) {
            Log.w(TAG, "extractRotatedVideo fail:" + e.getMessage());
        } finally {
            closeQuietly(in);
        }
        return false;
    }

    /**
     * Creates outFile if it is missing; because FileOutputStream truncates, existing content is
     * overwritten. Returns true even when the stream ends before length bytes.
     */
    public static boolean copyBytesToFile(InputStream in, long length, File outFile) throws IOException {
        long count = length;
        FileOutputStream fos = null;
        try {
            if (!outFile.exists()) {
                boolean created = outFile.createNewFile();
                if (!created) {
                    Log.w(TAG, "createNewFile fail");
                    return false;
                }
            }

            byte[] buf = new byte[32768];
            int readLen = 32768;
            // Each read is capped at the remaining count, so nothing past length reaches the file.
            // Example: length 40000 reads 32768 bytes, then 7232, and then count reaches 0.
            if (count < 32768) {
                readLen = (int) count;
            }
            fos = new FileOutputStream(outFile);
            int realLen;
            while ((realLen = in.read(buf, 0, readLen)) != -1) {
                fos.write(buf, 0, realLen);
                count -= realLen;
                if (count > 0 && count < 32768) {
                    readLen = (int) count;
                } else if (count <= 0) {
                    break;
                }
            }
            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(fos);
        }
    }
}
