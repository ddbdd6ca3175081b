/*
 * Builds a motion photo in stages. It copies a JPEG to a temporary file, sets its livePhoto and
 * motionPhoto EXIF tags, and inserts XMP that describes an appended video. It then writes that
 * JPEG followed by the video bytes to the output path. writeXmp handles the XMP stage by parsing
 * the JPEG into segments, placing the XMP segment and rewriting the same path. The temporary file
 * sits beside the image with a _temp.jpg suffix and is removed once the work finishes or fails.
 * Helpers also score runs of equal cells in a ByteGrid, check the EXIF flags and open content or
 * file URIs as streams.
 */
package app.livephoto;

import app.livephoto3.JpegSectionParser;
import app.livephoto3.JpegSectionUtils;
import app.livephoto3.JpegSegment;
import app.livephoto3.XmpGenerator;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class LivePhotoUtils {

    // Adds a penalty for every run of five or more equal cells in a row (horizontal) or column.
    public static int countRunPenalty(ByteGrid matrix, boolean horizontal) {
        int inner = matrix.width;
        int height = matrix.height;
        // outer counts the lines scanned and inner the cells in each; a vertical scan swaps them,
        // so a grid 3 wide and 4 tall gives 3 columns of 4 cells.
        int outer = horizontal ? height : inner;
        if (!horizontal) {
            inner = height;
        }
        byte[][] cells = matrix.bits;
        int penalty = 0;
        for (int i = 0; i < outer; i++) {
            int run = 0;
            // Whether the first cell matches -1 or not, it leaves run at 1, so each line starts a
            // fresh run.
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
                        // A run of n equal cells adds n - 5 + 3: five cells add 3, seven add 5.
                        penalty += run - 5 + 3;
                    }
                    previous = cell;
                    run = 1;
                }
            }
            // A run that reaches the end of the line never meets a differing cell, so it is scored
            // here.
            if (run >= 5) {
                penalty += (run - 5) + 3;
            }
        }
        return penalty;
    }

    /**
     * Null is ignored and a close failure is only printed, so callers can use it in finally blocks
     * without losing their own result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLivePhoto(ExifInterface metadata) {
        // A missing tag counts as 0; motionPhoto is read only when livePhoto is not 1, so either
        // tag set to 1 gives true.
        int value = metadata.getAttributeInt("livePhoto", 0);
        if (value != 1) {
            value = metadata.getAttributeInt("motionPhoto", 0);
        }
        return value == 1;
    }

    public static boolean writeMotionPhoto(String imagePath, String videoPath, String outputPath) {
        String mPFileName = imagePath + "_temp.jpg";
        FileInputStream imageInput = null;
        OutputStream tempOutput = null;
        try {
            // The image is copied to the temp file, and both flags are then set in its EXIF.
            imageInput = new FileInputStream(imagePath);
            tempOutput = new FileOutputStream(mPFileName);
            byte[] bArr = new byte[8192];
            while (true) {
                int read = imageInput.read(bArr);
                if (read == -1) {
                    break;
                }
                tempOutput.write(bArr, 0, read);
            }
            // The copy is closed before ExifInterface opens it so the EXIF rewrite works on the
            // complete file; nulling the variable stops finally from closing it a second time.
            closeQuietly(tempOutput);
            tempOutput = null;
            ExifInterface imageMetadata = new ExifInterface(mPFileName);
            imageMetadata.setAttribute("livePhoto", String.valueOf(1));
            imageMetadata.setAttribute("motionPhoto", String.valueOf(1));
            imageMetadata.saveAttributes();
        } catch (Exception e) {
            // Any failure while copying or tagging removes the partial temp file and reports
            // false.
            e.printStackTrace();
            new File(mPFileName).delete();
            return false;
        } finally {
            closeQuietly(imageInput);
            closeQuietly(tempOutput);
        }

        // read for its static initialisation (registers the GCamera prefix)
        int xmpFlags = XmpGenerator.xmpFlags;
        XMPMeta xmpDocument = XMPMetaFactory.create();
        long length = new File(videoPath).length();
        try {
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion",
                    Integer.valueOf(1), null);
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo",
                    Integer.valueOf(1), null);
            // The video is appended straight after the JPEG, so its byte length is also its
            // distance from the end of the output; the length is narrowed to int here.
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset",
                    Integer.valueOf((int) length), null);
            xmpDocument.setProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs",
                    Long.valueOf(0L), null);
            if (!writeXmp(mPFileName, xmpDocument)) {
                new File(mPFileName).delete();
                return false;
            }
        } catch (XMPException e) {
            // An XMP property error deletes the temp file and is rethrown unchecked instead of
            // returning false.
            new File(mPFileName).delete();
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
                byte[] bArr2 = new byte[4096];
                while (true) {
                    // The JPEG is written first and the video right after it, with no bytes
                    // between them.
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
                // The temp file is removed whether the copy succeeded, failed or was interrupted.
                File tempFile = new File(mPFileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } else {
            // Without an output path the tagged JPEG is thrown away, so the call reports false
            // even after the XMP stage succeeded.
            new File(mPFileName).delete();
            return false;
        }
    }

    /**
     * Puts the XMP into the JPEG at path, in place of its XMP segment (or after its APP1/APP0
     * segments when it has none). Returns false when the file is no JPEG or can't be rewritten.
     */
    private static boolean writeXmp(String path, XMPMeta xmpMeta) {
        List<JpegSegment> segments;
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(path))) {
            // The whole file is parsed and its input closed before the same path is reopened for
            // writing, which truncates it.
            segments = new JpegSectionParser(in).sections;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Pair<List<JpegSegment>, Integer> result = JpegSectionUtils.insertXmpSegment(xmpMeta, segments);
        // A null segment list means the XMP could not be placed; nothing has been written, so the
        // file is left as it was.
        if (result.first == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return JpegSectionUtils.writeJpegSegments(out, result.first);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static InputStream openUriStream(Context context, Uri uri) {
        // Null or empty URIs give null, as do other schemes and files that cannot be opened; the
        // caller must close any stream returned.
        if (uri == null || uri.toString().isEmpty()) {
            return null;
        }
        try {
            if (uri.toString().startsWith("content://")) {
                return context.getContentResolver().openInputStream(uri);
            }
            if (uri.toString().startsWith("file://")) {
                // A file URI is opened through its decoded path component.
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
