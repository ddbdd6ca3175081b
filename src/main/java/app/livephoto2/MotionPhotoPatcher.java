/*
 * Sets the motion-photo flag to off in image bytes by replacing the first
 * `GCamera:MotionPhoto="1"` marker with its `"0"` form. `rewriteFile` reads a whole file through
 * `readFileBytes`, patches it, then writes the result to a new path. The search is a plain
 * byte-by-byte scan.
 */
package app.livephoto2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class MotionPhotoPatcher {

    public static byte[] disableMotionPhoto(byte[] data) {
        byte[] bytes = "GCamera:MotionPhoto=\"1\"".getBytes(StandardCharsets.UTF_8);
        byte[] bytes2 = "GCamera:MotionPhoto=\"0\"".getBytes(StandardCharsets.UTF_8);
        int index = -1;
        int i = 0;
        while (true) {
            // Last start position where the 23-byte marker still fits. For 30 bytes of data, i
            // runs 0 to 7. For data shorter than the marker the bound is at most 0, so no search
            // runs and index stays -1.
            if (i >= (data.length - bytes.length) + 1) {
                break;
            }
            int i2 = 0;
            while (true) {
                if (i2 >= bytes.length) {
                    break;
                } else if (data[i + i2] != bytes[i2]) {
                    break;
                } else {
                    i2++;
                }
            }
            // Every byte matched: the marker starts at i
            if (i2 == bytes.length) {
                index = i;
                break;
            }
            i++;
        }
        if (index != -1) {
            // Both markers are 23 bytes, so the new array has the same length as the input. Only
            // the first match is replaced.
            byte[] bArr2 = new byte[((data.length - bytes.length) + bytes2.length)];
            System.arraycopy(data, 0, bArr2, 0, index);
            System.arraycopy(bytes2, 0, bArr2, index, bytes2.length);
            // Copies everything after the old marker. For a 30-byte input with the marker at 5,
            // the source starts at 28 and 2 bytes are copied to 28.
            System.arraycopy(data, index + bytes.length, bArr2, index + bytes2.length, data.length - (index + bytes.length));
            data = bArr2;
        }
        // With no match, the input array itself is returned, not a copy.
        return data;
    }

    public static void rewriteFile(String inputPath, String outputPath) {
        try {
            // The whole file is held in memory. Read, write and close failures are printed and
            // swallowed, so callers get no error signal.
            byte[] data = disableMotionPhoto(readFileBytes(inputPath));
            FileOutputStream outputStream = new FileOutputStream(outputPath);
            try {
                int length = data.length;
                int chunk;
                for (int offset = 0; offset < length; offset += chunk) {
                    // Writes at most 8192 bytes per call. A 20000-byte result goes out as 8192,
                    // 8192 and 3616.
                    chunk = Math.min(length - offset, 8192);
                    outputStream.write(data, offset, chunk);
                }
            } finally {
                outputStream.close();
            }
            // Printed only after the stream has closed without an exception.
            System.out.println("Field modified successfully and saved to: " + outputPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] readFileBytes(String str) throws IOException {
        File file;
        file = new File(str);
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            return byteArrayOutputStream.toByteArray();

        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.close();
            }
        }
    }
}
