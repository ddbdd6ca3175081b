package app.livephoto;

import app.xmp.XmpDocument;
import app.xmp.XmpRegistry;

import app.xmpconfig.XmpDefaults;

import app.events.EventParams;

import app.metadata.ImageMetadata;
import app.metadata.MetadataEntry;
import app.metadata.MetadataOutputStream;
import app.metadata.XmpWriter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.adobe.xmp.XMPException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LivePhotoUtils {

    // Adds a penalty for every run of five or more equal cells in a row (horizontal) or column.
    public static int countRunPenalty(ByteGrid matrix, boolean horizontal) {
        // Swaps the loop roles so one loop serves both directions: horizontal walks each row,
        // vertical walks each column.
        int inner = matrix.width;
        int height = matrix.height;
        int outer = horizontal ? height : inner;
        if (!horizontal) {
            inner = height;
        }
        byte[][] cells = matrix.bits;
        int penalty = 0;
        for (int i = 0; i < outer; i++) {
            int run = 0;
            // Starting at -1 makes the first cell open a new run unless that cell itself holds -1.
            byte previous = -1;
            for (int j = 0; j < inner; j++) {
                byte cell;
                if (horizontal) {
                    cell = cells[i][j];
                } else {
                    cell = cells[j][i];
                }
                if (cell == previous) {
                    run++;
                } else {
                    if (run >= 5) {
                        // A run of n cells, with n at least 5, costs n - 2. For example, a run of
                        // 7 adds 5.
                        penalty += run - 5 + 3;
                    }
                    previous = cell;
                    run = 1;
                }
            }
            // Closes the run that reaches the end of the line, which the inner loop never flushes.
            if (run >= 5) {
                penalty += (run - 5) + 3;
            }
        }
        return penalty;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when either "livePhoto" or "motionPhoto" parses to exactly 1; a missing or non-numeric
     * entry counts as 0.
     */
    public static boolean isLivePhoto(ImageMetadata metadata) {
        MetadataEntry livePhoto = metadata.getEntry("livePhoto");
        int value;
        if (livePhoto != null) {
            try {
                value = livePhoto.getInt(metadata.root);
            } catch (NumberFormatException e) {
                value = 0;
            }
        } else {
            value = 0;
        }
        // motionPhoto is consulted only when livePhoto did not already yield 1.
        if (value != 1) {
            MetadataEntry motionPhoto = metadata.getEntry("motionPhoto");
            if (motionPhoto != null) {
                try {
                    value = motionPhoto.getInt(metadata.root);
                } catch (NumberFormatException e) {
                    value = 0;
                }
            } else {
                value = 0;
            }
        }
        return value == 1;
    }

    /**
     * Builds a temp JPEG next to imagePath with both flags set and adds the camera XMP to it. It
     * then writes that JPEG followed by the video bytes to outputPath. Returns false on I/O
     * failure, interruption, or a null outputPath.
     */
    public static boolean writeMotionPhoto(String imagePath, String videoPath, String outputPath) {
        String mPFileName = EventParams.concat(imagePath, "_temp.jpg", new StringBuilder());
        FileInputStream metadataInput = null;
        FileInputStream imageInput = null;
        OutputStream tempOutput = null;
        try {
            // The image is opened twice: one stream is consumed to parse the metadata, the other
            // supplies the raw bytes copied through the metadata-writing stream.
            metadataInput = new FileInputStream(imagePath);
            imageInput = new FileInputStream(imagePath);
            FileOutputStream fileOutputStream = new FileOutputStream(mPFileName);
            tempOutput = fileOutputStream;
            ImageMetadata imageMetadata = new ImageMetadata(metadataInput);
            imageMetadata.put("livePhoto", String.valueOf(1));
            imageMetadata.put("motionPhoto", String.valueOf(1));
            // tempOutput is reassigned so the finally block closes the wrapping stream rather than
            // the bare file stream.
            tempOutput = new MetadataOutputStream(fileOutputStream, imageMetadata);
            byte[] bArr = new byte[8192];
            while (true) {
                int read = imageInput.read(bArr);
                if (read == -1) {
                    break;
                }
                tempOutput.write(bArr, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(metadataInput);
            closeQuietly(imageInput);
            closeQuietly(tempOutput);
        }

        // read for their static initialisation
        int mode = XmpWriter.mode;
        XmpRegistry registry = XmpDefaults.registry;
        XmpDocument xmpDocument = new XmpDocument();
        // The recorded offset is the video's length, matching the video being appended last.
        long length = new File(videoPath).length();
        try {
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion",
                    Integer.valueOf(1), null);
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo",
                    Integer.valueOf(1), null);
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset",
                    Integer.valueOf((int) length), null);
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs",
                    Long.valueOf(0L), null);
            XmpWriter.write(mPFileName, xmpDocument, true);
        } catch (XMPException e) {
            // XMP failures escape as unchecked exceptions, unlike I/O errors, which return false.
            throw new RuntimeException(e);
        }

        if (outputPath != null) {
            FileInputStream photoInput = null;
            FileInputStream videoInput = null;
            FileOutputStream motionOutput = null;
            try {
                photoInput = new FileInputStream(mPFileName);
                videoInput = new FileInputStream(videoPath);
                motionOutput = new FileOutputStream(outputPath);
                // The photo must be copied before the video; each loop stops at end of stream.
                byte[] bArr2 = new byte[4096];
                while (true) {
                    int read2 = photoInput.read(bArr2);
                    if (read2 <= 0) {
                        break;
                    } else if (Thread.interrupted()) {
                        return false;
                    } else {
                        motionOutput.write(bArr2, 0, read2);
                    }
                }
                while (true) {
                    int read3 = videoInput.read(bArr2);
                    if (read3 <= 0) {
                        break;
                    } else if (Thread.interrupted()) {
                        return false;
                    } else {
                        motionOutput.write(bArr2, 0, read3);
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(photoInput);
                closeQuietly(videoInput);
                closeQuietly(motionOutput);
                // Runs on success, failure and interruption alike.
                File tempFile = new File(mPFileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } else {
            return false;
        }
    }

    public static InputStream openUriStream(Context context, Uri uri) {
        if (uri == null || uri.toString().isEmpty()) {
            return null;
        }
        try {
            if (uri.toString().startsWith("content://")) {
                return context.getContentResolver().openInputStream(uri);
            }
            if (uri.toString().startsWith("file://")) {
                return new FileInputStream(new File(uri.getPath()));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("uriOpenInstream error uri =");
            sb.append(uri);
            Log.e("TAG", sb.toString());
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
