/*
 * Video rotation and HEIF-to-JPEG helpers built on platform media classes. The rotation helpers
 * read the container's rotation through MediaMetadataRetriever via readMetadata and combine it
 * with an EXIF orientation. They write the result back through MediaFileEx.setVideoRotation,
 * either for the whole file or for a byte range inside it. heifToJpegStream round-trips through
 * two temporary files, since the converter takes paths, and returns the JPEG fully in memory.
 */
package app.livephoto3;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.android.media.HeifUtilsEx;
import com.hihonor.android.media.MediaFileEx;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class MediaUtils {

    /**
     * Subtracts the photo's EXIF rotation from the video rotation; other orientation values leave
     * the degree unchanged. Adding 360 before the modulo keeps the result non-negative for inputs
     * from 0 to 359. Example: ROTATE_90 with videoDegree 0 gives -90, then (-90 + 360) % 360 =
     * 270.
     */
    public static int applyOrientation(int orientation, int videoDegree) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                videoDegree -= 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                videoDegree -= 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                videoDegree -= 270;
                break;
        }
        return (videoDegree + 360) % 360;
    }

    /**
     * Returns null when the temp file can't be made, the input is empty, conversion fails or I/O
     * throws; the copy step closes the input stream.
     */
    public static ByteArrayInputStream heifToJpegStream(BufferedInputStream input) {
        File heifFile = null;
        String jpegFilePath = null;
        try {
            heifFile = FileUtils.createTempFile();
            if (heifFile != null) {
                if (FileUtils.copyToFile(input, heifFile, false) > 0) {
                    // The converter writes to a sibling path with .jpg appended, which the finally
                    // block deletes along with the HEIF copy.
                    jpegFilePath = heifFile.getCanonicalPath() + ".jpg";
                    int result = HeifUtilsEx.convertHeifToJpg(heifFile.getCanonicalPath(), jpegFilePath);
                    // A result of 0 counts as success; the whole JPEG is read into memory so both
                    // temp files can be deleted before returning.
                    if (result == 0) {
                        return new ByteArrayInputStream(Files.readAllBytes(Paths.get(jpegFilePath)));
                    }
                    Log.w("MDC_MediaUtils", "convert heif to jpg error");
                } else {
                    Log.w("MDC_MediaUtils", "write heif to file error");
                }
            }
        } catch (IOException e) {
            Log.w("MDC_MediaUtils", "convert heif to jpg exception: " + e.getMessage());
        } finally {
            FileUtils.deleteFile(heifFile);
            FileUtils.deletePath(jpegFilePath);
        }

        return null;
    }

    public static VideoMetadata readMetadata(MediaMetadataRetriever retriever) {
        // Duration must be present and numeric or parseLong throws, while a missing rotation or
        // frame count defaults to 0.
        long duration = Long.parseLong(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION));
        String rotationStr = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int rotation = TextUtils.isEmpty(rotationStr) ? 0 : Integer.parseInt(rotationStr);
        String frameCountStr = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        int frameCount = TextUtils.isEmpty(frameCountStr) ? 0 : Integer.parseInt(frameCountStr);
        String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

        return new VideoMetadata(duration, rotation, frameCount, mime);
    }

    public static VideoMetadata readMetadataFromFd(FileInputStream inputStream, long off, long len)
            throws IOException {
        // A zero length is rejected before any retriever is created.
        if (len == 0) {
            throw new IOException("file length invalid");
        }

        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            // Reads only the len bytes starting at off in the open file, so a video embedded
            // inside a larger file can be examined.
            retriever.setDataSource(inputStream.getFD(), off, len);
            return readMetadata(retriever);
        }
    }

    public static VideoMetadata readMetadataFromPath(String filePath) throws IOException {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(filePath);
            return readMetadata(retriever);
        }
    }

    public static boolean rotateVideo(File videoFile, int orientation) throws IOException {
        VideoMetadata metadata = readMetadataFromPath(videoFile.getCanonicalPath());
        int videoDegree = metadata.rotation;

        // Unlike applyOrientation, this adds the EXIF rotation. Example: a stored rotation of 270
        // plus ROTATE_180 gives 450, and 450 % 360 = 90.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                videoDegree += 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                videoDegree += 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                videoDegree += 270;
                break;
        }
        videoDegree = videoDegree % 360;

        // Returns true only when setVideoRotation reports 0.
        return MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), videoDegree) == 0;
    }

    public static void applyVideoRotation(File videoFile, int orientation) throws IOException {
        VideoMetadata metadata = readMetadataFromPath(videoFile.getCanonicalPath());
        // The return value of setVideoRotation is ignored here, unlike in rotateVideo.
        int videoDegree = applyOrientation(orientation, metadata.rotation);
        MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), videoDegree);
    }

    public static void applyVideoRotationRange(File videoFile, int orientation, int startPos, int endPos)
            throws IOException {
        try (FileInputStream inputStream = new FileInputStream(videoFile)) {
            // The length is endPos - startPos, so equal positions make readMetadataFromFd throw
            // IOException.
            VideoMetadata metadata =
                    readMetadataFromFd(inputStream, startPos, endPos - startPos);
            int videoDegree = applyOrientation(orientation, metadata.rotation);
            // The rotation is written over the same start and end positions the metadata was read
            // from.
            MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(),
                    videoDegree, startPos, endPos);
        }
    }
}
