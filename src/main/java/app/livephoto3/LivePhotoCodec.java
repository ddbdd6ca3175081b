/*
 * Builds a live photo file from a cover JPEG stream and a video stream, and pulls the video back
 * out of such a file. When the LivePhotoCore check succeeded at class load, encoding goes through
 * MotionPhotoUtils and JpegLiveWriter. Otherwise the JPEG is copied, the video is appended
 * (rotated to match the cover's EXIF orientation when LivePhotoUtils allows), and a flag string
 * from LivePhotoUtils ends the file. Extraction tries the LivePhotoUtils layout first and uses the
 * motion-photo reader only for files that layout does not recognize.
 */
package app.livephoto3;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.motion.core.LivePhotoCore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LivePhotoCodec {
    /**
     * Computed once when the class loads. Any Throwable from the check, including linkage errors,
     * leaves it false.
     */
    public static final boolean motionPhotoSupported;

    static {
        boolean supported;
        try {
            supported = LivePhotoCore.useMotionPhoto();
        } catch (Throwable throwable) {
            supported = false;
            Log.w("MDC_LivePhotoUtils", "useMotionPhoto fail:" + throwable.getMessage());
        }
        motionPhotoSupported = supported;
    }

    /**
     * Returns false if the file cannot be created or any step fails, and true only after every
     * part is written. A null photo or video stream throws NullPointerException after the output
     * file has been created.
     */
    public static boolean encodeLivePhoto(File output, LivePhotoStreams streams) throws IOException {
        InputStream inputStream;

        Log.i("MDC_LivePhotoUtils", "enter encode");
        if (!output.exists() && !output.createNewFile()) {
            Log.w("MDC_Utils", "file not exits, createNewFile fail");
            return false;
        }
        FileInputStream photoStream = streams.photoStream;
        if (photoStream == null || (inputStream = streams.videoStream) == null) {
            throw new NullPointerException("LivePhoto param is invalid");
        }
        // Every path inside this block returns, so the append path below never runs while the flag
        // is set.
        if (LivePhotoCodec.motionPhotoSupported) {
            File tmpFile = null;
            JpegLiveWriter writer = null;
            try {
                // The JPEG stream from MotionPhotoUtils is closed by try-with-resources. The
                // finally below then deletes the temp file, closes the writer and closes both
                // caller streams on every exit.
                try (BufferedInputStream inputStream1 = MotionPhotoUtils.getJpegStream(streams)) {
                    if (inputStream1 == null) {
                        Log.e("MDC_MotionPhotoUtils", "getJpegStream fail");
                        return false;
                    }
                    tmpFile = FileUtils.createTempFile();
                    if (tmpFile == null) {
                        Log.e("MDC_MotionPhotoUtils", "createTmpFile fail");
                        return false;
                    }
                    // The video is staged in a temp file so its metadata can be read by path and
                    // the file streamed again afterwards.
                    InputStream inputStream2 = streams.videoStream;
                    FileUtils.copyToFile(inputStream2, tmpFile, false);
                    long videoStart;
                    long videoDuration;
                    VideoMetadata readMetadata;
                    String mimeType;

                    readMetadata = MediaUtils.readMetadataFromPath(tmpFile.getCanonicalPath());
                    mimeType = readMetadata.mimeType;
                    // Only MP4 and QuickTime MIME types are accepted; anything else aborts before
                    // writing.
                    if (!"video/mp4".equals(mimeType) && !"video/quicktime".equals(mimeType)) {
                        Log.w("MDC_MotionPhotoUtils", "check video format invalid " + mimeType);
                        return false;
                    }

                    // coverTimestamp stays 0, so the else branch always runs and the duration
                    // passed on is 0. The scaling branch would compute duration / frameCount *
                    // coverTimestamp; for example, 3000 ms over 90 frames at 30 gives 1000.
                    long coverTimestamp = 0;
                    videoDuration = readMetadata.duration;
                    videoStart = 0;
                    int videoWidth = readMetadata.frameCount;
                    if (coverTimestamp > 0L && videoWidth != 0) {
                        if (coverTimestamp < videoWidth) {
                            videoDuration = Math.round(((double) videoDuration / videoWidth) * coverTimestamp);
                        }
                    } else {
                        videoDuration = 0L;
                    }
                    FileInputStream tmpVideoStream = new FileInputStream(tmpFile);
                    writer = new JpegLiveWriter(inputStream1, tmpVideoStream, output);
                    // Metadata is written before the video bytes, with start 0, a fixed 1000, the
                    // computed duration and the MIME type.
                    if (!writer.writeLiveMetadata((int) videoStart, (int) 1000L, (int) videoDuration, mimeType)) {
                        Log.e("MDC_MotionPhotoUtils", "writeJpegData fail");
                        return false;
                    }

                    boolean writeVideoSuccess;
                    try {
                        // Appends the temp-file copy of the video through the writer's state; an
                        // IOException is logged and treated as failure.
                        writeVideoSuccess = writer.writeState.writeVideoData(tmpVideoStream);
                    } catch (IOException e) {
                        Log.e("MDC_JpegLiveCreate", "writeVideoData error:" + e.getMessage());
                        writeVideoSuccess = false;
                    }

                    if (!writeVideoSuccess) {
                        Log.e("MDC_MotionPhotoUtils", "writeVideoData fail");
                        return false;
                    }
                    return true;
                }
            } finally {
                FileUtils.deleteFile(tmpFile);
                if (writer != null) {
                    writer.close();
                }
                FileUtils.closeQuietly(streams.photoStream);
                FileUtils.closeQuietly(streams.videoStream);
            }
        }

        boolean z = LivePhotoUtils.supportRotation;
        // Non-motion path: the photo overwrites output first, so every later write must append.
        long encodeJpegLength = FileUtils.copyToFile(photoStream, output, false);
        long encodeVideoLength;
        if (LivePhotoUtils.supportRotation) {
            File deleteFile = null;
            try {
                // This appending stream is opened before EXIF is read, and nothing goes through it
                // until the video copy.
                try (FileOutputStream outputStream = new FileOutputStream(output, true)) {
                    String path = output.getCanonicalPath();

                    if (TextUtils.isEmpty(path)) {
                        throw new NullPointerException("path is empty");
                    }
                    int coverOrientation;
                    try (InputStream inputStream3 = new FileInputStream(path)) {
                        // Orientation is read back from the JPEG just written, with 1 used when
                        // the tag is absent.
                        coverOrientation = new ExifInterface(inputStream3).getAttributeInt("Orientation", 1);
                    }

                    android.util.Log.d("MDC_HnLivePhotoUtils", "coverOrientation: " + coverOrientation);

                    // Values 0 and 1 need no rotation and take the plain copy in the else branch.
                    if (coverOrientation != 1 && coverOrientation != 0) {
                        if (LivePhotoUtils.supportRotationByStart) {
                            // 记录输出流初始偏移量(jpeg写入之后的长度)
                            long startOffset = output.length();

                            // 拷贝完成之后，输出流偏移量(jpeg写入之后的长度+原始视频长度)
                            encodeVideoLength = FileUtils.copyStream(inputStream, outputStream);
                            // Rotation is applied to output over the byte range the video
                            // occupies. For example, a 200000-byte JPEG and an 800000-byte video
                            // give the range 200000 to 1000000. Both ends are cast to int.
                            MediaUtils.applyVideoRotationRange(output, coverOrientation,
                                    (int) startOffset, (int) (startOffset + encodeVideoLength));
                        } else {
                            // Otherwise the video is staged in a temp file, rotated there, then
                            // appended.
                            deleteFile = FileUtils.createTempFile();

                            if (deleteFile == null) {
                                android.util.Log.e("MDC_HnLivePhotoUtils", "create tmp video failed");
                                encodeVideoLength = 0L;
                            } else {
                                // The copy must equal the byte count available() reported before
                                // it. Otherwise encodeVideoLength becomes 0 and the method fails
                                // below.
                                int available = inputStream.available();
                                if (FileUtils.copyToFile(inputStream, deleteFile, false) != available) {
                                    android.util.Log.e("MDC_HnLivePhotoUtils", "save tmp video failed");
                                    encodeVideoLength = 0L;
                                } else {
                                    MediaUtils.applyVideoRotation(deleteFile, coverOrientation);
                                    InputStream tmpFileInputStream = new FileInputStream(deleteFile);
                                    encodeVideoLength = FileUtils.copyStream(tmpFileInputStream, outputStream);
                                }
                            }
                        }
                    } else {
                        encodeVideoLength = FileUtils.copyStream(inputStream, outputStream);
                    }
                }
            } finally {
                // Runs on every exit from the rotation block, and deleteFile is null when no temp
                // file was made.
                FileUtils.deleteFile(deleteFile);
                FileUtils.closeQuietly(inputStream);
            }
            // Zero video bytes from any rotation branch counts as failure before metadata is
            // written.
            if (encodeVideoLength == 0L) {
                android.util.Log.e("MDC_HnLivePhotoUtils", "encodeVideoRotated fail");
                return false;
            }
        } else {
            // Without rotation support, the video is appended unchanged.
            encodeVideoLength = FileUtils.copyToFile(inputStream, output, true);
        }

        int metadataLength;
        try (FileOutputStream metaOutputStream = new FileOutputStream(output, true)) {
            // The flag string is built from the streams and the video byte count, and it is
            // appended after the video.
            String buildLiveFlagStringXhmy = LivePhotoUtils.buildLiveFlagString(streams, encodeVideoLength);
            byte[] metaBytes = buildLiveFlagStringXhmy.getBytes(StandardCharsets.UTF_8);
            metaOutputStream.write(metaBytes);
            metaOutputStream.flush();
            // This counts characters, which equals the bytes written only when every character
            // encodes to one UTF-8 byte.
            metadataLength = buildLiveFlagStringXhmy.length();
        }
        long encodeMetadataLength = metadataLength;
        android.util.Log.i("MDC_HnLivePhotoUtils", "encode jpegLength: " + encodeJpegLength + ", videoLength: " + encodeVideoLength + ", metadataLength: " + encodeMetadataLength);
        // All three parts must be non-empty for success, and the output file is left as written
        // either way.
        if (encodeJpegLength <= 0 || encodeVideoLength <= 0 || encodeMetadataLength <= 0) {
            android.util.Log.e("MDC_HnLivePhotoUtils", "encode live photo failed");
            return false;
        }
        android.util.Log.i("MDC_HnLivePhotoUtils", "encode live photo success");
        return true;
    }

    /**
     * Each step opens its own stream from mpUri rather than reusing one.
     */
    public static boolean extractVideo(Context context, Uri mpUri, File output)
            throws IOException {
        Log.d("MDC_LivePhotoUtils", "extractVideo uri");
        if (context == null || mpUri == null) {
            throw new NullPointerException("input param is invalid");
        }
        boolean supportRotation = LivePhotoUtils.supportRotation;
        if (LivePhotoUtils.isLivePhoto(context.getContentResolver().openInputStream(mpUri))) {
            ContentResolver contentResolver = context.getContentResolver();
            long[] liveInfo = LivePhotoUtils.getMediaLength(contentResolver.openInputStream(mpUri));
            // A recognized live photo with invalid lengths returns false here without trying the
            // motion-photo reader.
            if (LivePhotoUtils.isValidMediaLength(liveInfo)) {
                boolean videoWriteSuccess = LivePhotoUtils.copyBytesAfterSkip(contentResolver
                        .openInputStream(mpUri), liveInfo, output);
                // Index 2 of the length info is read as the cover orientation. With rotation
                // support and a successful copy, values up to 2 send the file through
                // extractRotatedVideo, whose result replaces the plain copy's.
                int coverPhotoOrientation = (int) liveInfo[2];
                final boolean canRotation = LivePhotoUtils.supportRotation;
                if (canRotation && videoWriteSuccess && (coverPhotoOrientation <= 2)) {
                    return LivePhotoUtils.extractRotatedVideo(contentResolver.openInputStream(mpUri), output);
                }
                return videoWriteSuccess;
            }
        } else if (motionPhotoSupported) {
            // Reached only for files the live-photo check rejects, and only when motion photos are
            // supported.
            return MotionPhotoUtils.writeVideoToFile(context.getContentResolver()
                    .openInputStream(mpUri), output);
        }
        return false;
    }

    /**
     * Same decision flow as extractVideo but reading by path. An empty path throws
     * NullPointerException, and a missing path or a directory throws FileNotFoundException.
     */
    public static boolean extractVideoFromPath(String path, File output)
            throws IOException {
        Log.d("MDC_LivePhotoUtils", "extractVideo path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("Invalid file path or file does not exist");
        }
        boolean z = LivePhotoUtils.supportRotation;
        if (LivePhotoUtils.isLivePhoto(new FileInputStream(new File(path)))) {
            long[] liveInfo = LivePhotoUtils.getMediaLength(new FileInputStream(path));
            if (LivePhotoUtils.isValidMediaLength(liveInfo)) {
                boolean copySuccess = LivePhotoUtils.copyBytesAfterSkip(new FileInputStream(path),
                        liveInfo, output);

                // Index 2 is checked against 2 as in extractVideo, together with rotation support
                // and a successful copy.
                int radio = (int) liveInfo[2];

                if (LivePhotoUtils.supportRotation && copySuccess && radio <= 2) {
                    return LivePhotoUtils.extractRotatedVideo(new FileInputStream(path), output);
                }
                return copySuccess;
            }
        } else if (motionPhotoSupported) {
            return MotionPhotoUtils.writeVideoToFile(new FileInputStream(path), output);
        }
        return false;
    }
}
