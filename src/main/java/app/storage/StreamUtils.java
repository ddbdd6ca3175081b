package app.storage;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility for Stream operations.
 */
public final class StreamUtils {

    /**
     * Closes the closeable quietly.
     * @param closeable The closeable.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ioException) {
            Debug.logException(ioException);
        }
    }

    /**
     * Copies data from the input stream to the output stream.
     * @param inputStream The input stream.
     * @param outputStream The output stream.
     * @throws IOException if an I/O error occurs.
     */
    public static final void copyStream(InputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
    }

    /**
     * Safely copies data from the input stream to the output stream.
     * @param inputStream The input stream.
     * @param outputStream The output stream.
     * @return true if copy is successful, false otherwise.
     */
    public static final boolean copyStreamSafely(InputStream inputStream, FileOutputStream outputStream) {
        try {
            copyStream(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Reads stream as string.
     */
    public static String readStreamAsString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            buffer.append(line);
        }
        return buffer.toString();
    }
}
