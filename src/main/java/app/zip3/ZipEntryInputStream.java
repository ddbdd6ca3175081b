/*
 * Wraps a `ZipEncryptedInputStream` and feeds every byte it returns into the entry header's CRC.
 * Skip and available pass straight through. Closing closes the inner stream, then calls the
 * header's `finishEntry`, with `ZipException` rethrown as `IOException`.
 */
package app.zip3;

import java.io.IOException;
import java.io.InputStream;

import app.zip.engine.ZipFileHeader;

import net.lingala.zip4j.exception.ZipException;

public final class ZipEntryInputStream extends InputStream {

    public final ZipEncryptedInputStream inputStream;

    public ZipEntryInputStream(ZipEncryptedInputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public final int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public final void close() throws IOException {
        try {
            ZipEncryptedInputStream inputStream = this.inputStream;
            inputStream.close();
            if (inputStream.getFileHeader() != null) {
                // Runs after the file has closed, so it sees the CRC of everything read.
                inputStream.getFileHeader().finishEntry();
            }
        } catch (ZipException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final int read() throws IOException {
        ZipEncryptedInputStream inputStream = this.inputStream;
        int read = inputStream.read();
        // End of stream (-1) is not added to the CRC.
        if (read != -1) {
            ZipFileHeader fileHeader = inputStream.getFileHeader();
            fileHeader.crc.update(read);
        }
        return read;
    }

    @Override
    public final long skip(long j) throws IOException {
        return inputStream.skip(j);
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        ZipEncryptedInputStream inputStream = this.inputStream;
        int read = inputStream.read(bArr, i, i2);
        // Only a positive count updates the CRC, and only the bytes just filled, from i to i +
        // read.
        if (read > 0 && inputStream.getFileHeader() != null) {
            ZipFileHeader fileHeader = inputStream.getFileHeader();
            if (bArr != null) {
                fileHeader.crc.update(bArr, i, read);
            }
        }
        return read;
    }
}
